package menu;

import com.sh.yunrich.huishua.R;

/**
 * Home grid of agent type "market", in the order MainFunctionItemClickListener dispatches on.
 */
public class MarketMenu {
	public static String[] titles = { "销售开单", "商品档案", "商品分类", "订单查询", "销售分析", "退货管理",
			"员工管理", "生意贷", "个人", "商家" };
	/**
	 * Index-aligned with titles (10 entries each). Adding or moving a tile means changing both
	 * arrays and the dispatch order.
	 */
	public static int[] icons = { R.drawable.fun_sales, R.drawable.fun_goods, R.drawable.fun_category,
			R.drawable.fun_orders, R.drawable.fun_analysis, R.drawable.fun_returns, R.drawable.fun_employees,
			R.drawable.fun_loan, R.drawable.fun_personal, R.drawable.fun_shop };
}

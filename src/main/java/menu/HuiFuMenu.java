package menu;

import com.sh.yunrich.huishua.R;

/**
 * Home grid of agent type "huifu", in the order MainFunctionItemClickListener dispatches on (its
 * cases count from 1).
 */
public class HuiFuMenu {
	/**
	 * Each entry pairs with icons at the same index, so both arrays must keep the same length (11)
	 * and order.
	 */
	public static String[] titles = { "商品档案", "商品分类", "订单查询", "销售分析", "退货管理", "员工管理",
			"取现", "天天盈", "贷款产品", "个人", "商家" };
	/**
	 * Index-aligned with titles: icons[i] is the picture for titles[i].
	 */
	public static int[] icons = { R.drawable.fun_goods, R.drawable.fun_category, R.drawable.fun_orders,
			R.drawable.fun_analysis, R.drawable.fun_returns, R.drawable.fun_employees, R.drawable.fun_cash,
			R.drawable.fun_tiantianying, R.drawable.fun_loan_products, R.drawable.fun_personal, R.drawable.fun_shop };
}

package menu;

import com.sh.yunrich.huishua.R;

/**
 * Home grid of agent type "yzf" (also any unknown type), in the order MainFunctionItemClickListener
 * dispatches on.
 */
public class YzfMenu {
	public static String[] titles = { "销售开单", "商品档案", "商品分类", "查看订单", "营销分析", "退货",
			"员工管理", "取现", "生意贷", "个人", "商家" };
	/**
	 * Index-aligned with titles (11 entries). HuiFuMenu also has 11 entries but in another order,
	 * so positions don't carry over between the two.
	 */
	public static int[] icons = { R.drawable.fun_sales, R.drawable.fun_goods, R.drawable.fun_category,
			R.drawable.fun_orders, R.drawable.fun_analysis, R.drawable.fun_returns, R.drawable.fun_employees,
			R.drawable.fun_cash, R.drawable.fun_loan, R.drawable.fun_personal, R.drawable.fun_shop };
}

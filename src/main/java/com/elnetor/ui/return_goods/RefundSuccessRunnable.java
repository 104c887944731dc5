/*
 * Runs on the UI thread after a refund reply. It shows a success toast, sets sourceTag, hands the
 * selected record to printerData and prints a refund slip when the print_check preference is on.
 * It then reloads the list from page 1.
 */
package com.elnetor.ui.return_goods;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class RefundSuccessRunnable implements Runnable {

	final RefundCallback parent;
	final Object result;

	RefundSuccessRunnable(RefundCallback returnGoodsActivity, Object object) {
		parent = returnGoodsActivity;
		result = object;
	}

	@Override
	public void run() {

		JSONObject data = (JSONObject) result;
		MyToast.showToast(parent.owner.activity.context, "退货已成功!", 2);
		parent.owner.activity.sourceTag = "消费（SALE）";
		parent.owner.activity.printerData.jsonObject = parent.owner.activity.selectedRecord;
		if (parent.owner.activity.preferences.getBoolean("print_check", false)) {
			// The print layout depends on the running package name: one exact name selects
			// Print3_TuiHuo, and any other name selects Print1_TuiHuo.
			if ("com.sh.yunrich.huifu".equals(parent.owner.activity.getPackageName())) {
				parent.owner.activity.printerData.Print3_TuiHuo();
			} else {
				parent.owner.activity.printerData.Print1_TuiHuo();
			}
		}
		parent.owner.activity.currentPage = 1;
		parent.owner.activity.loadReturnList();
	}
}

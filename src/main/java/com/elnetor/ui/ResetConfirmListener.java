/*
 * Handles leaving the payment screen. If netSales differs from receivableTotal, which marks an
 * active whole-order discount, it warns that the goods screen data will be reset and asks for
 * confirmation. Otherwise it returns at once.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.view.View;

final class ResetConfirmListener implements android.view.View.OnClickListener {
	final PaymentInformationActivity activity;

	ResetConfirmListener(PaymentInformationActivity paymentActivity) {
		this.activity = paymentActivity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.netSales != this.activity.receivableTotal) {
			new AlertDialog.Builder(this.activity.context).setTitle("提示")
					.setMessage("您有进行整单打折，返回商品界面数据将会重置!")
					.setPositiveButton("确定", new ResetOkListener(this))
					.setNegativeButton("取消", new ResetCancelListener(this))
					.show();
		} else
			activity.returnToPrevious();
	}

}

/*
 * Handles a back request on the payment screen. If calculation.yhk_js is above zero, it shows a
 * confirm dialog warning that the paid card transaction cannot be restored. Otherwise it calls
 * returnToPrevious at once.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class BackConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final PaymentInformationActivity activity;

	BackConfirmListener(PaymentInformationActivity paymentActivity) {
		this.activity = paymentActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.calculation.yhk_js > 0.0D)
			new AlertDialog.Builder(this.activity.context)
					.setTitle("提示")
					.setMessage("您已支付一张银行卡，如果继续“返回”将会无法还原此笔刷卡交易")
					.setPositiveButton("确定",
							new BackConfirmOkListener(this))
					.setNegativeButton("取消",
							new BackCancelListener(this)).show();
		else
			activity.returnToPrevious();
	}

}

/*
 * Left button handler for the QR dialog from PaymentQrRunnable; it only dismisses the activity's
 * current qrcodeDialog.
 */
package com.elnetor.ui;

import android.view.View;

class QrDialogDismissListener implements View.OnClickListener {
	final PaymentQrRunnable qrTask;

	QrDialogDismissListener(PaymentQrRunnable qrTask) {
		this.qrTask = qrTask;
	}

	@Override
	public void onClick(View view) {
		this.qrTask.outer.activity.qrcodeDialog.dismiss();
	}
}

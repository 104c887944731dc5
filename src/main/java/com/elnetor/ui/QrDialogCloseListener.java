/*
 * Left button handler for the QR dialog built by PaymentMessageHandler; it dismisses qrcodeDialog
 * and nothing else.
 */
package com.elnetor.ui;

import android.view.View;

class QrDialogCloseListener implements View.OnClickListener {
	final PaymentMessageHandler outer;

	QrDialogCloseListener(PaymentMessageHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.activity.qrcodeDialog.dismiss();
	}
}

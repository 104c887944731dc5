/*
 * Runs on the UI thread when the payment submit request fails. It passes the callback's payType
 * and orderId to updateStsCode, then closes the QR dialog.
 */
package com.elnetor.ui;

class PaymentFailureRunnable implements Runnable {
	final PaymentSubmitCallback outer;

	PaymentFailureRunnable(PaymentSubmitCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.updateStsCode(this.outer.payType, this.outer.orderId);
		this.outer.activity.qrcodeDialog.dismiss();
	}
}

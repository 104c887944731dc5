/*
 * Runs on the UI thread after the card payment request fails and asks the activity to check the
 * sale status.
 */
package com.elnetor.ui;

class PaymentQueryFailureRunnable implements Runnable {
	final CardPaymentCallback outer;

	PaymentQueryFailureRunnable(CardPaymentCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.activity.checkSaleStatus();
	}
}

/*
 * Network callback for the card payment request that runs both outcomes on the activity's UI
 * thread: a finished response goes to CardPaymentResponseRunnable, and a failure goes to
 * PaymentQueryFailureRunnable.
 */
package com.elnetor.ui;

class CardPaymentCallback implements app.network.RequestCallback {
	final PaymentInformationActivity activity;

	CardPaymentCallback(PaymentInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRquestFinsh(Object response) {
		this.activity.runOnUiThread(new CardPaymentResponseRunnable(this, response));
	}

	@Override
	public void onFailure(Object response) {
		this.activity.runOnUiThread(new PaymentQueryFailureRunnable(this));
	}
}

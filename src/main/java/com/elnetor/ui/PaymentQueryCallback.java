/*
 * Request callback that passes a finished query response to PaymentQueryRunnable on the UI thread;
 * a failure is ignored, with no UI change.
 */
package com.elnetor.ui;

class PaymentQueryCallback implements app.network.RequestCallback {
	final PaymentInformationActivity activity;

	PaymentQueryCallback(PaymentInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRquestFinsh(Object response) {
		this.activity.runOnUiThread(new PaymentQueryRunnable(this, response));
	}

	@Override
	public void onFailure(Object response) {
	}
}

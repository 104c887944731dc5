/*
 * Request callback for a payment submit. It keeps payType and orderId so that the failure runnable
 * can pass them to updateStsCode, and it runs both outcomes on the activity's UI thread.
 */
package com.elnetor.ui;

class PaymentSubmitCallback implements app.network.RequestCallback {
	final PaymentInformationActivity activity;
	final String payType;
	final String orderId;

	PaymentSubmitCallback(PaymentInformationActivity activity, String payType, String orderId) {
		this.activity = activity;
		this.payType = payType;
		this.orderId = orderId;
	}

	@Override
	public void onRquestFinsh(Object response) {
		this.activity.runOnUiThread(new PaymentSuccessRunnable(this, response));
	}

	@Override
	public void onFailure(Object response) {
		this.activity.runOnUiThread(new PaymentFailureRunnable(this));
	}
}

/*
 * Request callback that posts its outcome to the activity's UI thread: a finished response runs
 * PayResultTask, and a failure runs ConsumeFailTask.
 */
package com.elnetor.ui;

class PaymentRefundCallback implements app.network.RequestCallback {
	final PaymentInformationActivity activity;

	PaymentRefundCallback(PaymentInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRquestFinsh(Object response) {
		this.activity.runOnUiThread(new PayResultTask(this, response));
	}

	@Override
	public void onFailure(Object response) {
		this.activity.runOnUiThread(new ConsumeFailTask(this));
	}
}

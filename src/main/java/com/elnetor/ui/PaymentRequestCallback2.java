/*
 * Request callback that moves both outcomes onto the activity's UI thread. Failures run
 * RequestTimeoutTask, and finished replies run TcUploadTask with the result.
 */
package com.elnetor.ui;

final class PaymentRequestCallback2 implements app.network.RequestCallback {
    final PaymentInformationActivity activity;

    PaymentRequestCallback2(PaymentInformationActivity paymentActivity) {
      activity = paymentActivity;
    }

    @Override
	public void onFailure(Object result) {
    	this.activity.runOnUiThread(new RequestTimeoutTask(this));
      }

    @Override
	public void onRquestFinsh(Object result) {
    	this.activity.runOnUiThread(new TcUploadTask(this, result));
      }
}

/*
 * Network callback for the refund request that moves both outcomes onto the UI thread: failure
 * posts RefundTimeoutRunnable, and completion posts RefundSuccessRunnable with the raw result.
 */
package com.elnetor.ui.return_goods;

import app.network.RequestCallback;

class RefundCallback implements RequestCallback {

	final RefundRequestListener owner;

	RefundCallback(RefundRequestListener refundRequestListener) {
		owner = refundRequestListener;
	}

	@Override
	public void onFailure(Object error) {
		owner.activity.runOnUiThread(new RefundTimeoutRunnable(this));
	}

	@Override
	public void onRquestFinsh(Object result) {
		owner.activity.runOnUiThread(new RefundSuccessRunnable(this, result));
	}
}

/*
 * Network callback for the revoke request that runs on the UI thread: failure posts EmptyRunnable,
 * so nothing is shown, and completion posts RevokeSuccessRunnable with the reply.
 */
package com.elnetor.ui.return_goods;

import app.network.RequestCallback;

class RevokeCallback implements RequestCallback {

	final RevokeClickListener parent;

	RevokeCallback(RevokeClickListener returnGoodsActivity) {
		parent = returnGoodsActivity;
	}

	@Override
	public void onFailure(Object error) {
		parent.activity.runOnUiThread(new EmptyRunnable(this));
	}

	@Override
	public void onRquestFinsh(Object result) {
		parent.activity.runOnUiThread(new RevokeSuccessRunnable(this, result));
	}
}

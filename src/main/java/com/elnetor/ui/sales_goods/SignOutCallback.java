/*
 * Receives the sign-out request's result; both the failure and finish callbacks are empty, so the
 * outcome of the request is ignored.
 */
package com.elnetor.ui.sales_goods;

import app.network.RequestCallback;

class SignOutCallback implements RequestCallback{
	final SignOutClickListener parent;
	SignOutCallback(SignOutClickListener parent){
		this.parent=parent;
	}
	@Override
	public void onFailure(Object obj) {
	}

	@Override
	public void onRquestFinsh(Object obj) {
	}

}

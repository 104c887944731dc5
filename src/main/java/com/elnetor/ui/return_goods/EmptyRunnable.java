/*
 * Posted by RevokeCallback when a revoke request fails; run does nothing, so a failed revoke shows
 * no message.
 */
package com.elnetor.ui.return_goods;

class EmptyRunnable implements Runnable {

	final RevokeCallback parent;

	EmptyRunnable(RevokeCallback returnGoodsActivity) {
		parent = returnGoodsActivity;
	}

	@Override
	public void run() {

	}
}

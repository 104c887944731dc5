/*
 * Runs on the UI thread with the payment query response, which must be a JSONObject, and compares
 * its result field with success.
 */
package com.elnetor.ui;

import zt.org.json.JSONObject;

class PaymentQueryRunnable implements Runnable {
	final PaymentQueryCallback outer;
	final Object response;

	PaymentQueryRunnable(PaymentQueryCallback outer, Object response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void run() {
		JSONObject json = (JSONObject)this.response;
		if(json.optString("result").equals("success")) {
		}
	}
}

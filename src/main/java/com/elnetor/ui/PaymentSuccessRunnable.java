/*
 * Handles the submit response on the UI thread. On success it sets the activity result to
 * RESULT_OK (-1), finishes the activity, closes the QR dialog and shows Msg. Otherwise it only
 * shows Msg in a toast.
 */
package com.elnetor.ui;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class PaymentSuccessRunnable implements Runnable {
	final PaymentSubmitCallback outer;
	final Object response;

	PaymentSuccessRunnable(PaymentSubmitCallback outer, Object response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void run() {
		JSONObject json = (JSONObject)this.response;
		if(json.optString("result").equals("success")) {
			this.outer.activity.setResult(-1);
			// finish() only schedules the activity's end, so the QR dialog can still be dismissed
			// on the next line.
			outer.activity.finish();
			outer.activity.qrcodeDialog.dismiss();
			MyToast.showToast(outer.activity.context, json.optString("Msg"), 2);
		} else {
			MyToast.showToast(outer.activity.context, json.optString("Msg"), 0);
		}

	}
}

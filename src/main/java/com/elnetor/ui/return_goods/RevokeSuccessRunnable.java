/*
 * Reads the revoke reply on the UI thread. A result of "success" reloads the list from page 1 and
 * shows Msg as toast type 2; any other result shows Msg as toast type 0.
 */
package com.elnetor.ui.return_goods;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class RevokeSuccessRunnable implements Runnable {

	final RevokeCallback parent;
	final Object result;

	RevokeSuccessRunnable(RevokeCallback returnGoodsActivity, Object object) {
		parent = returnGoodsActivity;
		result = object;
	}

	@Override
	public void run() {
		// The cast expects the callback to deliver a JSONObject; any other type throws
		// ClassCastException here.
		JSONObject data = (JSONObject) result;
		if (data.optString("result").equals("success")) {
			parent.parent.activity.currentPage = 1;
			parent.parent.activity.loadReturnList();
			MyToast.showToast(parent.parent.activity.context, data.optString("Msg"), 2);
		} else {
			MyToast.showToast(parent.parent.activity.context, data.optString("Msg"), 0);
		}
	}
}

/*
 * Dialog button handler that builds a revoke request from the stored chcd and order number plus
 * the typed password, and posts it to the revoke endpoint with a RevokeCallback attached.
 */
package com.elnetor.ui.return_goods;

import android.content.DialogInterface;

import app.network.ApiClient;
import zt.org.json.JSONObject;

class RevokeClickListener implements DialogInterface.OnClickListener {

	final ReturnGoodsActivity activity;
	final String orderNum;
	final String chcd;

	RevokeClickListener(ReturnGoodsActivity returnGoodsActivity, String chcd, String orderNum) {
		activity = returnGoodsActivity;
		this.chcd = chcd;
		this.orderNum = orderNum;
	}

	public void onClick(DialogInterface dialogInterface, int i) {

		// The password is read when the button is pressed, not when the listener is built.
		String password = activity.passwordInput.getText().toString();
		JSONObject data = new JSONObject();
		data.put("chcd", chcd);
		data.put("OrderNum", orderNum);
		data.put("sourcetype", "01");
		data.put("password", password);
		ApiClient apiClient = new ApiClient(
				activity.context, activity);
		// A long timeout of 360000 is set, and the client's own progress display is turned off.
		apiClient.timeout = 360000;
		apiClient.showProgress = false;
		apiClient.sendJson("/api/SettlementReceivables?type=Revoke", data);
		apiClient.setCallback(new RevokeCallback(this));
	}
}

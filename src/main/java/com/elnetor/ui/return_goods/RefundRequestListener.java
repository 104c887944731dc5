/*
 * Dialog button handler that sends the activity's requestParams as JSON to the refund endpoint
 * with a RefundCallback attached.
 */
package com.elnetor.ui.return_goods;

import android.content.DialogInterface;

import app.network.ApiClient;

class RefundRequestListener implements DialogInterface.OnClickListener {
	final ReturnGoodsActivity activity;

	RefundRequestListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		// A new ApiClient is built on each click, taking the activity's context and the activity
		// itself.
		ApiClient apiClient = new ApiClient(activity.context,
				activity);
		apiClient.sendJson("/api/SettlementReceivables?type=getReturnsXJ", activity.requestParams);
		apiClient.setCallback(new RefundCallback(this));
	}
}

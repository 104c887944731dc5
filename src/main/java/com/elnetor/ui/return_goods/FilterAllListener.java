/*
 * Click handler that sets the payment filter to an empty string and restarts paging.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

/**
 * <p>
 * 全部支付方式事件监听
 * </p>
 */
class FilterAllListener implements View.OnClickListener {

	final ReturnGoodsActivity activity;

	FilterAllListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.paymentType = "";
		// Page, rows and result size (16) are reset and the adapter refreshed before
		// loadReturnList, so the reload starts from an empty list.
		activity.currentPage = 1;
		activity.resultList.clear();
		activity.listView.setResultSize(16);
		activity.adapter.notifyDataSetChanged();
		activity.loadReturnList();
	}
}

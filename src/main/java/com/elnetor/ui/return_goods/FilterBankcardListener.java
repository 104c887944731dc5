/*
 * Click handler that switches the return list to the "bankcard" payment filter and restarts
 * paging.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

/**
 * <p>
 * 银行卡支付事件监听
 * </p>
 */
class FilterBankcardListener implements View.OnClickListener {

	final ReturnGoodsActivity activity;

	FilterBankcardListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.paymentType = "bankcard";
		// Page, rows and result size (16) are reset and the adapter refreshed before
		// loadReturnList, so the reload starts from an empty list.
		activity.currentPage = 1;
		activity.resultList.clear();
		activity.listView.setResultSize(16);
		activity.adapter.notifyDataSetChanged();
		activity.loadReturnList();
	}
}

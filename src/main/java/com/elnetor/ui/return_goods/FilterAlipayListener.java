/*
 * Click handler that switches the return list to the "alipay" payment filter and restarts paging.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

/**
 * <p>
 * 支付宝支付事件监听
 * </p>
 */
class FilterAlipayListener implements View.OnClickListener {

	final ReturnGoodsActivity activity;

	FilterAlipayListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.paymentType = "alipay";
		// Paging restarts at page 1 and the old rows and result size are reset before the reload,
		// so stale rows never mix with filtered ones.
		activity.currentPage = 1;
		activity.resultList.clear();
		activity.listView.setResultSize(16);
		activity.adapter.notifyDataSetChanged();
		activity.loadReturnList();
	}
}

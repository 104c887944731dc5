/*
 * Shows the same connection-timeout toast as the refund failure path, but reaches the context
 * through the activity it holds directly.
 */
package com.elnetor.ui.return_goods;

import com.elnetor.widget.MyToast;

/**
 * <p>
 * 请求超时时显示Toast
 * </p>
 */
class RequestTimeoutToastRunnable implements Runnable {
	final ReturnGoodsActivity activity;

	RequestTimeoutToastRunnable(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void run() {
		MyToast.showToast(activity.context, "请求超时，客户与服务器连接失败!", 1);
	}
}

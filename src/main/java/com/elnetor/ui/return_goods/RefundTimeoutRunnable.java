/*
 * Shows the connection-timeout toast; it is posted for any refund request failure, so every
 * failure gets this same message.
 */
package com.elnetor.ui.return_goods;

import com.elnetor.widget.MyToast;

class RefundTimeoutRunnable implements Runnable {

	final RefundCallback parent;

	RefundTimeoutRunnable(RefundCallback returnGoodsActivity) {
		parent = returnGoodsActivity;
	}

	@Override
	public void run() {
		MyToast.showToast(parent.owner.activity.context, "请求超时，客户与服务器连接失败!",
				1);
	}
}

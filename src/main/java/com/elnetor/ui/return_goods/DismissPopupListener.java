/*
 * Click handler that closes the activity's qrcodeDialog without reloading anything, unlike
 * DismissAndReloadListener.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

/**
 * <p>
 * 关闭对话框的监听器
 * </p>
 */
class DismissPopupListener implements View.OnClickListener {

	final ReturnGoodsActivity activity;

	DismissPopupListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.qrcodeDialog.dismiss();
	}
}

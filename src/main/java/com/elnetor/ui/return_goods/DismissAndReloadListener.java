/*
 * Click handler that closes the activity's qrcodeDialog and then reloads the return list, so the
 * list is refreshed after the dialog closes.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

/**
 * <p>
 * 关闭对话框并重新加载列表的监听器
 * </p>
 */
class DismissAndReloadListener implements View.OnClickListener {

	final ReturnGoodsActivity activity;

	DismissAndReloadListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.qrcodeDialog.dismiss();
		activity.loadReturnList();
	}
}

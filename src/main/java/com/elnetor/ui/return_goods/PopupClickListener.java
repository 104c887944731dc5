/*
 * Click handler that opens the activity's popup menu, anchored to the clicked view.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
	final ReturnGoodsActivity activity;

	PopupClickListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	public void onClick(View view) {
		activity.showPopWindow(view);
	}
}

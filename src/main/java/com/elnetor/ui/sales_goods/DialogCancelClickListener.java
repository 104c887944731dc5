/*
 * Dismisses the quantity/price dialog opened by SalesGoodsItemClickListener when its left button
 * is pressed, leaving the selected item unchanged.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final SalesGoodsItemClickListener parent;
	final AlertDialog dialog;

	DialogCancelClickListener(SalesGoodsItemClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Nothing else is undone here, so values already typed into the dialog's Calculation stay
		// on the fragment.
		dialog.dismiss();
	}
}

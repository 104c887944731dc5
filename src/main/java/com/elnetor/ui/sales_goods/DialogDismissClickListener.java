/*
 * Dismisses the given dialog when the attached view is clicked; it keeps a fragment reference
 * alongside the dialog it closes.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	final AlertDialog dialog;

	DialogDismissClickListener(HomeFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

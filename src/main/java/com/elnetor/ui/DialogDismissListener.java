/*
 * Dialog button handler that only dismisses the dialog it was clicked in; no other state is
 * changed.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final CategoryAddClickListener outer;

	DialogDismissListener(CategoryAddClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

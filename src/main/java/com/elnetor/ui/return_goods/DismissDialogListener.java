/*
 * Dialog button handler whose onClick only dismisses the dialog that was clicked; it never reads
 * the stored activity reference.
 */
package com.elnetor.ui.return_goods;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ReturnGoodsActivity activity;

	DismissDialogListener(ReturnGoodsActivity returnGoodsActivity) {
		activity = returnGoodsActivity;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

/*
 * Button handler for the MacStr mismatch alert that does nothing. Android's AlertDialog closes
 * itself when one of its buttons is pressed.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final PaymentMessageHandler outer;

	EmptyDialogClickListener(PaymentMessageHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}

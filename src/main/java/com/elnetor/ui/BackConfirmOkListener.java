/*
 * Confirm button of the bank-card warning from BackConfirmListener; it leaves the payment screen
 * through the activity's returnToPrevious.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class BackConfirmOkListener implements
		android.content.DialogInterface.OnClickListener {
	final BackConfirmListener parent;

	BackConfirmOkListener(BackConfirmListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.returnToPrevious();
	}
}

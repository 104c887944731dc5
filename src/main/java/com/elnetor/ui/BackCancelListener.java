/*
 * Negative button of the bank-card warning from BackConfirmListener; its handler is empty, so the
 * button only closes the dialog.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

final class BackCancelListener implements android.content.DialogInterface.OnClickListener {
	final BackConfirmListener parent;

    BackCancelListener(BackConfirmListener listener) {
    	this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

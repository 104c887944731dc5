/*
 * Negative button of the reset warning from ResetConfirmListener; the empty handler keeps the
 * discount and leaves the user on the screen.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class ResetCancelListener implements android.content.DialogInterface.OnClickListener {
	final ResetConfirmListener parent;

    ResetCancelListener(ResetConfirmListener resetConfirmCallback) {
    	this.parent = resetConfirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

/*
 * Confirm button of the reset warning from ResetConfirmListener; it calls returnToPrevious on the
 * activity to leave the payment screen.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class ResetOkListener implements android.content.DialogInterface.OnClickListener {
	final ResetConfirmListener parent;

    ResetOkListener(ResetConfirmListener resetConfirmCallback) {
    	this.parent = resetConfirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      parent.activity.returnToPrevious();
    }

}

/*
 * Button handler for the payment failure alert when isPBOC is false. It always sends the activity
 * back to the previous screen through returnToPrevious.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class DismissPaymentDialogListener implements DialogInterface.OnClickListener {
	final CardPaymentResponseRunnable outer;

	DismissPaymentDialogListener(CardPaymentResponseRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.activity.returnToPrevious();
	}
}

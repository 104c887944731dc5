/*
 * Button handler for the alert shown when an IC card payment fails. It returns to the previous
 * screen unless the activity's intent carries the payment extra YZF, in which case nothing
 * happens.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

class ConditionalRetryDialogListener implements DialogInterface.OnClickListener {
	final CardPaymentResponseRunnable outer;

	ConditionalRetryDialogListener(CardPaymentResponseRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!this.outer.outer.activity.intent.getStringExtra("payment").equals("YZF")) {
			outer.outer.activity.returnToPrevious();
		}
	}
}

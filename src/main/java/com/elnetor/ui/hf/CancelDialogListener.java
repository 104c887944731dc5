/*
 * Negative-button handler for the city picker; it changes no activity state, so the previously
 * shown province and area stay.
 */
package com.elnetor.ui.hf;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final LoanApplyActivity activity;

	CancelDialogListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

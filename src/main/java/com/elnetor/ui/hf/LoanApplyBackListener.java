/*
 * Back-icon click handler that simply finishes the loan application activity.
 */
package com.elnetor.ui.hf;

import android.view.View;

class LoanApplyBackListener implements View.OnClickListener {
	final LoanApplyActivity activity;

	LoanApplyBackListener(LoanApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Closes CashRecordsActivity on tap, handing result code 4098 back to the activity that started it
 * for a result.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class CashRecordsCancelListener implements View.OnClickListener {
	final CashRecordsActivity activity;

	CashRecordsCancelListener(CashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {	
		activity.setResult(4098);
		activity.finish();
	}
}

/*
 * Click listener that CashRecordsAdapter attaches to each record row; it keeps a reference to that
 * adapter.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class CashRecordClickListener implements View.OnClickListener {
    final CashRecordsAdapter adapter;

	CashRecordClickListener(CashRecordsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Click listener that QxRecordAdapter attaches to each cash-record row; it keeps the adapter, and
 * its onClick body is empty.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class QxItemClickListener implements View.OnClickListener {
	final QxRecordAdapter adapter;

	QxItemClickListener(QxRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}

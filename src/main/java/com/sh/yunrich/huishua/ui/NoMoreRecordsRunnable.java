/*
 * Runs one second after the last page has been passed. It shows a 没有更多记录 toast, hides the loading
 * footer and refreshes the record list.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

class NoMoreRecordsRunnable implements Runnable {
    final CashRecordsLoadListener listener;

	NoMoreRecordsRunnable(CashRecordsLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity.context,"没有更多记录",Toast.LENGTH_SHORT).show();
        listener.activity.swipeLayout.setLoading(false);
        listener.activity.recordAdapter.notifyDataSetChanged();
	}
}

/*
 * Task that QxDetailLoadListener posts after the last page. It shows a "no more records" toast
 * only if the fragment still has an activity, then stops the loading indicator and redraws the
 * list.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

class QxNoMoreRecordsTask implements Runnable {
	final QxDetailLoadListener loadListener;

	QxNoMoreRecordsTask(QxDetailLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void run() {
		if (loadListener.detail.getActivity() != null) {
			Toast.makeText(loadListener.detail.getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
		}
		loadListener.detail.swipe_rl.setLoading(false);
		loadListener.detail.mAdapter.notifyDataSetChanged();
	}
}

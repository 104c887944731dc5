/*
 * Ends a load-more that has no data for the fragment behind JiaoYiLoadListener. It shows a
 * no-more-records toast while the fragment is attached, then clears the loading state and
 * refreshes the adapter.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

class LoadMoreEmptyRunnable implements Runnable {
	final JiaoYiLoadListener owner;

	LoadMoreEmptyRunnable(JiaoYiLoadListener jiaoYiLoadListener) {
		this.owner = jiaoYiLoadListener;
	}

	@Override
	public void run() {

		// getActivity is null once the fragment is detached, so the toast is skipped in that case,
		// while the loading state is still cleared.
		if (owner.owner.getActivity() != null) {
			Toast.makeText(owner.owner.getActivity(), "没有更多记录",
					Toast.LENGTH_SHORT).show();
		}

		owner.owner.swipe_rl.setLoading(false);
		owner.owner.mAdapter.notifyDataSetChanged();
	}
	
}

/*
 * Pull-up load listener for FragmentQxDetail. Each call advances pageNum, then either requests
 * that page or, once past the last page, posts QxNoMoreRecordsTask one second later to end the
 * loading state.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout.OnLoadListener;

class QxDetailLoadListener implements OnLoadListener {
	final FragmentQxDetail detail;


	QxDetailLoadListener(FragmentQxDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onLoad() {
		detail.pageNum ++; // 增加页码值
		// With count 25 there are 3 pages, so pageNum 4 takes the else branch; pageNum stays
		// incremented in both branches.
		if (detail.pageNum <= (int) Math.ceil((float) detail.count / 10f)) {
			detail.getRecord();
			LogUtils.e("pageNum:"+ detail.pageNum+"   Count: "+detail.count+"   (int) Math.ceil((float) count / 10f ::"+(int) Math.ceil((float) detail.count / 10f));
			detail.swipe_rl.setLoading(false);
		} else {
			new Handler().postDelayed(new QxNoMoreRecordsTask(this), 1000);
		}
	}
}

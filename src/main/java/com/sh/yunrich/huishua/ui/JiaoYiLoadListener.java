/*
 * Loads the next page of FragmentJiaoYiDetail's transactions when the list asks for more, at 10
 * records per page, or hands off to LoadMoreEmptyRunnable when no page is left.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;

class JiaoYiLoadListener implements SwipeRefreshLayout.OnLoadListener {

	final FragmentJiaoYiDetail owner;

	JiaoYiLoadListener(FragmentJiaoYiDetail fragmentJiaoYiDetail) {
		this.owner = fragmentJiaoYiDetail;
	}

	@Override
	public void onLoad() {

		owner.pageNum++;

		// The page count is count divided by 10, rounded up. For example, a count of 25 gives 3
		// pages, so pageNum 4 takes the else branch. pageNum is incremented even when no page is
		// left.
		if (owner.pageNum <= (int) Math.ceil((float) owner.count / 10f)) {

			owner.getTransData();
			LogUtils.e("pageNum:" + owner.pageNum + "   Count: " + owner.count
					+ "   (int) Math.ceil((float) count / 10f ::"
					+ (int) Math.ceil((float) owner.count / 10f));
			// The loading state is cleared right after the request starts, not when its data
			// arrives.
			owner.swipe_rl.setLoading(false);
		} else {
			

			// 暂无更多数据，1秒后关闭加载状态
			new Handler().postDelayed(new LoadMoreEmptyRunnable(
					this), 1000);
		}
	}

}

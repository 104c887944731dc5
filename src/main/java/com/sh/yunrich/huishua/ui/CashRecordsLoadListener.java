/*
 * Pull-up loader for CashRecordsActivity. It advances pageNum and requests the next page while
 * pages remain, and otherwise schedules NoMoreRecordsRunnable.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;

class CashRecordsLoadListener implements SwipeRefreshLayout.OnLoadListener {
    final CashRecordsActivity activity;

	CashRecordsLoadListener(CashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
        activity.pageNum++;
        // Pages hold 10 records. With totalCount 23 there are ceil(2.3)=3 pages, so pageNum 2 and
        // 3 load, and pageNum 4 takes the no-more branch.
        if (activity.pageNum <= (int)Math.ceil(activity.totalCount / 10f)){
            activity.requestRecords();
            LogUtils.e("pageNum:"+activity.pageNum+"   Count: "+activity.totalCount+"   "
                    +	"(int) Math.ceil((float) count / 10f ::"+(int)Math.ceil((float)activity.totalCount / 10f));
            activity.swipeLayout.setLoading(false);
        }else{
            // The one-second delay keeps the loading footer visible before NoMoreRecordsRunnable
            // clears it.
            new Handler().postDelayed(new NoMoreRecordsRunnable(this), 1000);

        }
	}
}

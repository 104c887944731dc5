package com.sh.yunrich.huishua.ui;

import android.os.Handler;

import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout.OnRefreshListener;
import com.elnetor.util.Button_Utils;

/**
 * Pull-to-refresh handler that reloads the sales summary after a delay.
 */
class RefreshListener implements OnRefreshListener {

    final MainUiAct activity;

    RefreshListener(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The tap is still recorded for the shared debounce, but the reload always runs 1000 ms
        // later so the spinner is stopped.
        Button_Utils.isFastDoubleClick();
        Handler th = new Handler();
        th.postDelayed(new RefreshRunnable(this), 1000);
    }
}

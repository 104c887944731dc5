package com.elnetor.ui.sales_goods;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.elnetor.util.Button_Utils;

/**
 * Pull to refresh handler for the goods list.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The tap is still recorded for the shared debounce, but the reload is always scheduled
        // 1000 ms later so the spinner is stopped.
        Button_Utils.isFastDoubleClick();
        new Handler().postDelayed(new RefreshRunnable(this), 1000);
    }

}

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
        if (!Button_Utils.isFastDoubleClick()) {
            // The reload is delayed 1000 ms; a pull within the debounce window schedules nothing
            // and the spinner stays on.
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        }
    }

}

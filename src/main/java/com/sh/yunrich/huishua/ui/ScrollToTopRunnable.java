/*
 * Scrolls MainUiAct's scrollView back to the top whenever this Runnable is run.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class ScrollToTopRunnable implements Runnable {
    final MainUiAct activity;

    ScrollToTopRunnable(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_UP);// 滚动到顶
    }
}

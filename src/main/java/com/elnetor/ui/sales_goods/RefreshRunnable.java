/*
 * Runs 1000 ms after a pull-to-refresh, posted by RefreshListener. It stops the spinner, then
 * reloads through requestRefresh unless Button_Utils reports a fast double click.
 */
package com.elnetor.ui.sales_goods;

import com.elnetor.util.Button_Utils;

class RefreshRunnable implements Runnable {

    final RefreshListener refreshListener;

    RefreshRunnable(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        //更新完后调用该方法结束刷新
        refreshListener.fragment.swipeLayout.setRefreshing(false);
        // The spinner is already stopped before this check, so a skipped reload still ends the
        // refresh animation.
        if (!Button_Utils.isFastDoubleClick()) {
            refreshListener.fragment.requestRefresh();
        }
    }

}

/*
 * Posted by RefreshListener 1000 ms after a pull; it calls loadSalesIndex on that listener's
 * MainUiAct.
 */
package com.sh.yunrich.huishua.ui;

class RefreshRunnable implements Runnable {

    final RefreshListener listener;

    RefreshRunnable(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadSalesIndex();
    }
}

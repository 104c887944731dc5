/*
 * Click listener that closes the DaiDaiPingAn_activity it was built with by calling finish on it.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DaiDaiPingAn_activity activity;

    BackClickListener(DaiDaiPingAn_activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}

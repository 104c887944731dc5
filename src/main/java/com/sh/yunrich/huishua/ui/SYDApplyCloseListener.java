/*
 * Closes the SYD apply screen on click by finishing the activity, with no other cleanup.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class SYDApplyCloseListener implements View.OnClickListener {
    final SYDApplyACT activity;

    SYDApplyCloseListener(SYDApplyACT activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

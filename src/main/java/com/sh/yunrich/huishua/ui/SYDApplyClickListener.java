/*
 * Submits the SYD apply form on click by calling the activity's submitApply, with no checks of its
 * own.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class SYDApplyClickListener implements View.OnClickListener {
    final SYDApplyACT activity;

    SYDApplyClickListener(SYDApplyACT activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitApply();
    }
}

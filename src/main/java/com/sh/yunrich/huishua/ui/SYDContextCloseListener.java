/*
 * Closes the SYD context screen on click by finishing its activity. Nothing else is saved or
 * reset.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class SYDContextCloseListener implements View.OnClickListener {
    final SYDContextACT activity;

    SYDContextCloseListener(SYDContextACT activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.sh.yunrich.huishua.ui;

import android.view.View;

/**
 * Closes the protocol screen without other side effects.
 */
class ProtocolCloseListener implements View.OnClickListener {
    final ProtocolAct activity;

    ProtocolCloseListener(ProtocolAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

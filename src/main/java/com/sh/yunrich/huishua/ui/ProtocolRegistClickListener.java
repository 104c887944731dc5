package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens registration and tags the intent so the registration screen knows it came from the
 * protocol page.
 */
class ProtocolRegistClickListener implements View.OnClickListener {
    final ProtocolAct activity;

    ProtocolRegistClickListener(ProtocolAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegistAct.class);
        intent.putExtra("From", "Protocol");
        activity.startActivity(intent);
    }
}

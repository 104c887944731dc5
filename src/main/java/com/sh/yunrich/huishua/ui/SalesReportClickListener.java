/*
 * Opens SalesReportActivity with an "index" extra of 0, skipping taps that
 * Button_Utils.isFastDoubleClick flags as rapid repeats.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.graphics_report.SalesReportActivity;
import com.elnetor.util.Button_Utils;

class SalesReportClickListener implements View.OnClickListener {
    final MainUiAct activity;

    SalesReportClickListener(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!Button_Utils.isFastDoubleClick()) {
            Intent intent = new Intent();
            // The Intent's context comes from activity.context, while the launch itself goes
            // through the activity.
            intent.setClass(activity.context, SalesReportActivity.class);
            intent.putExtra("index", 0);
            activity.startActivity(intent);
        }
    }
}

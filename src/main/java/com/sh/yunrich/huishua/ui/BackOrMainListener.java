/*
 * Back-click handler for DownLoadKeyAct: when fromPage is Login or Regist it opens MainUiAct,
 * otherwise it finishes the activity.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;

class BackOrMainListener implements View.OnClickListener {

    final DownLoadKeyAct activity;

    BackOrMainListener(DownLoadKeyAct act) {
        activity = act;
    }

    public void onClick(View v) {
        // Calling equals on the constant keeps a null fromPage on the finish path.
        if ("Login".equals(activity.fromPage) || "Regist".equals(activity.fromPage)) {
            Intent intent = new Intent(activity, MainUiAct.class);
            activity.startActivity(intent);

        } else {
            activity.finish();
        }

    }
}

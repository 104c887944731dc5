/*
 * Forwards a click on its view to the dialog's sendNewPwd and keeps no state of its own.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class AlertPassWordClickListener implements View.OnClickListener {
    final AlertPassWordDialog dialog;

    AlertPassWordClickListener(AlertPassWordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendNewPwd();
    }
}

/*
 * Dismisses the AlertPassWordDialog it was built with when the view it is set on is clicked.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AlertPassWordDialog dialog;

    DismissClickListener2(AlertPassWordDialog alertPassWordDialog) {
        this.dialog = alertPassWordDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

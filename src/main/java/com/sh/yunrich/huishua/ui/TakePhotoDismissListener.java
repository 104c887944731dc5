/*
 * Only dismisses the dialog, leaving the photo activity open and its upload state and prefs
 * unchanged.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class TakePhotoDismissListener implements DialogInterface.OnClickListener {
    final TakePhoto activity;

    TakePhotoDismissListener(TakePhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

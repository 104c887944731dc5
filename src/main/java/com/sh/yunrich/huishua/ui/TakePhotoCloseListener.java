/*
 * Dismisses the dialog and then finishes the photo activity, so this button leaves the photo
 * screen entirely.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class TakePhotoCloseListener implements DialogInterface.OnClickListener {
    final TakePhoto activity;

    TakePhotoCloseListener(TakePhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

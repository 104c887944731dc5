/*
 * When the dialog button is pressed, deletes the whole SiteConfig image directory if it exists,
 * using the activity's deleteRecursive. It then finishes the activity, whichever button was
 * pressed.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

import config.SiteConfig;

import java.io.File;

class SecondLoadDataDialogListener implements DialogInterface.OnClickListener {
    final SecondLoadDataAct activity;

    SecondLoadDataDialogListener(SecondLoadDataAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File localFile = new File(SiteConfig.imageDir);
        if (localFile.exists())
            activity.deleteRecursive(localFile);
        this.activity.finish();
    }
}

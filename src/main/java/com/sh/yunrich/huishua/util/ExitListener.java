/*
 * Confirm-button handler for the exit dialog: it dismisses the dialog, then calls
 * DialogUtils.logout, where goToHome true leaves to the home screen and false opens login.
 */
package com.sh.yunrich.huishua.util;

import android.content.Context;
import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final boolean goToHome;

    ExitListener(Context context, boolean flag) {
        this.context = context;
        this.goToHome = flag;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DialogUtils.logout(context, goToHome);
    }
}

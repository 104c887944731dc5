/*
 * Dismisses the dialog when its button is pressed, leaving the activity's edit state and stored
 * values unchanged.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class ShopInfoDismissListener implements DialogInterface.OnClickListener {
    final ShopInformationAct activity;

    ShopInfoDismissListener(ShopInformationAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

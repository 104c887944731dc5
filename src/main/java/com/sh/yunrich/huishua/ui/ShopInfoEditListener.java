/*
 * Copies the dialog's edited text into the field chosen by the activity's editType, 0 for address
 * and 1 for phone, and then submits the shop information.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class ShopInfoEditListener implements DialogInterface.OnClickListener {
    final ShopInformationAct activity;

    ShopInfoEditListener(ShopInformationAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other editType stores nothing but still submits the current values.
        switch (activity.editType) {
            case 0:
                activity.address = activity.editText.getText().toString();
                break;
            case 1:
                activity.tell = activity.editText.getText().toString();
                break;
            default:
                break;
        }
        activity.submitShopInfo();
    }
}

/*
 * Ignore-button handler: stores PhoneNum followed by "_Y" under sp_ingore, so "123" becomes
 * "123_Y", commits, then closes the chooser.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final ChooseFactoryAct activity;

    IgnoreClickListener(ChooseFactoryAct chooseFactoryAct) {
        activity = chooseFactoryAct;
    }

    public void onClick(View v) {
        activity.preferencesEditor.putString("sp_ingore", activity.preferences.getString("PhoneNum", "") + "_" + "Y");
        activity.preferencesEditor.commit();
        activity.finish();
    }
}

/*
 * Click listener that finishes the ChooseFactoryAct it holds, closing the chooser without saving a
 * choice.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ChooseFactoryAct activity;

    FinishClickListener(ChooseFactoryAct chooseFactoryAct) {
        activity = chooseFactoryAct;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

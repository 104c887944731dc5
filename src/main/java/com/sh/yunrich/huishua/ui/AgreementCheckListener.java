/*
 * Keeps the agreement checkbox of a ProtocolAct matching the checked state reported to it, and
 * enables the next button only while that state is checked.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProtocolAct activity;

    AgreementCheckListener(ProtocolAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.checkDate.setChecked(isChecked);
        this.activity.nextButton.setEnabled(isChecked);
    }
}

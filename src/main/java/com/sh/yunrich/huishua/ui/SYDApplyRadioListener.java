/*
 * Records the label of the newly checked radio button as the activity's expected range, so the
 * choice is kept as its visible text rather than its view id.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class SYDApplyRadioListener implements RadioGroup.OnCheckedChangeListener {
    final SYDApplyACT activity;

    SYDApplyRadioListener(SYDApplyACT activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radio = (RadioButton) group.findViewById(checkedId);
        activity.expectedRange = radio.getText().toString();
    }
}

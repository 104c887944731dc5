/*
 * Opens ElectronicPhoneNumberActivity by retargeting the choice screen's own launching intent, so
 * every extra it carries, such as totalaAmount and urlImage, goes along.
 */
package com.elnetor.ui.electronic;

import android.view.View;

class PhoneNumberClickListener implements View.OnClickListener {

    private final ElectronicChoiceActivity activity;

    PhoneNumberClickListener(ElectronicChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.intent.setClass(activity.context, ElectronicPhoneNumberActivity.class);
        activity.startActivity(activity.intent);
    }
}

/*
 * Opens ElectronicPreview with the choice screen's launching intent retargeted by setClass, so the
 * new screen gets all its extras. The shared intent object keeps the new target afterwards.
 */
package com.elnetor.ui.electronic;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    private final ElectronicChoiceActivity activity;

    PreviewClickListener(ElectronicChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.intent.setClass(activity.context,
                ElectronicPreview.class);
        activity.startActivity(activity.intent);
    }
}

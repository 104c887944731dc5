/*
 * Click handler that finishes the held CertifyActivity whenever the attached view is tapped.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class CertifyFinishListener implements View.OnClickListener {

    final CertifyActivity activity;

    CertifyFinishListener(CertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

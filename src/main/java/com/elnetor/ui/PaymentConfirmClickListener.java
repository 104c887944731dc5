/*
 * On click, closes the progress dialog, zeroes calculation.yhk_js and refreshes the shown amounts.
 * It then calls toggleDevice only while bankDevice reports a connection, and dismisses
 * bankCardDialog if one exists.
 */
package com.elnetor.ui;

import android.view.View;

class PaymentConfirmClickListener implements android.view.View.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentConfirmClickListener(PaymentInformationActivity fa) {
        activity = fa;
    }

    @Override
    public void onClick(View view) {
        // progressDialog must be non-null here, unlike bankCardDialog, which is checked before
        // use.
        activity.progressDialog.dismiss();
        activity.calculation.yhk_js = 0;
        activity.refreshAmounts();
        if (activity.bankDevice.isConnected()) {
            activity.toggleDevice();
        }
        if (activity.bankCardDialog != null) {
            activity.bankCardDialog.dismiss();
        }
    }
}

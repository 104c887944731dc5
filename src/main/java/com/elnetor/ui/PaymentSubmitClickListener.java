/*
 * Click handler that only calls toggleBankCardMode on the payment activity, whatever view was
 * clicked and with no double-click guard.
 */
package com.elnetor.ui;

import android.view.View;

class PaymentSubmitClickListener implements View.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentSubmitClickListener(PaymentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View e) {
        activity.toggleBankCardMode();
    }
}

/*
 * Click handler that only consults the fast-double-click guard. Neither branch does anything
 * further, so a click changes no view or field here.
 */
package com.elnetor.ui;

import android.view.View;

import com.elnetor.util.Button_Utils;

class PaymentEmptyClickListener implements android.view.View.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentEmptyClickListener(PaymentInformationActivity fa) {
        activity = fa;
    }

    @Override
    public void onClick(View view) {
        if (Button_Utils.isFastDoubleClick()) {
            return;
        }
    }
}

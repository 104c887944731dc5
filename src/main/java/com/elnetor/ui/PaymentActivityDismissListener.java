/*
 * Dialog button listener that keeps a reference to the payment activity but has an empty handler,
 * so the dialog just closes.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

final class PaymentActivityDismissListener implements android.content.DialogInterface.OnClickListener {

    final PaymentInformationActivity activity;

    PaymentActivityDismissListener(PaymentInformationActivity paymentActivity) {
      this.activity = paymentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

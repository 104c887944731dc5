/*
 * Pay button listener that passes each click straight to the activity's onPayClick, without a
 * fast-click check of its own.
 */
package com.elnetor.ui;

import android.view.View;

final class PayButtonListener implements android.view.View.OnClickListener {
	final PaymentInformationActivity activity;

    PayButtonListener(PaymentInformationActivity paymentActivity) {
      this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
      this.activity.onPayClick();
    }

}

/*
 * Button listener that forwards each click to the activity's showSalesmanDialog and ignores the
 * clicked view.
 */
package com.elnetor.ui;

import android.view.View;

final class SalesmanButtonListener implements android.view.View.OnClickListener {
    final PaymentInformationActivity activity;

    SalesmanButtonListener(PaymentInformationActivity paymentActivity) {
      this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
      this.activity.showSalesmanDialog();
    }

}

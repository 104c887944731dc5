/*
 * Click listener holding the payment activity whose handler is empty, so a view given this
 * listener reacts to no click.
 */
package com.elnetor.ui;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
	final PaymentInformationActivity activity;

    EmptyClickListener(PaymentInformationActivity paymentActivity) {
      this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
    }

}

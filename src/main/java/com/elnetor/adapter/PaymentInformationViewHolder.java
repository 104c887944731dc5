/*
 * Holds a payment-information row's four text views, which the caller fills in, and the owning
 * adapter.
 */
package com.elnetor.adapter;

import android.widget.TextView;

class PaymentInformationViewHolder {
    TextView firstTextView, secondTextView, thirdTextView, fourthTextView;
    final PaymentInformationAdapter adapter;

    PaymentInformationViewHolder(PaymentInformationAdapter fa) {
        adapter = fa;
    }
}

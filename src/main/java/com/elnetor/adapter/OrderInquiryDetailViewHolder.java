/*
 * Holds an order-inquiry detail row's four text views and image, which the caller fills in,
 * together with the owning adapter.
 */
package com.elnetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderInquiryDetailViewHolder {
    TextView firstTextView, secondTextView, thirdTextView, fourthTextView;
    ImageView imageView;
    final OrderInquiryDetailedAdapter adapter;

    OrderInquiryDetailViewHolder(OrderInquiryDetailedAdapter fa) {
        adapter = fa;
    }
}

/*
 * Holds an order-inquiry row's name text view and the owning adapter.
 */
package com.elnetor.adapter;

import android.widget.TextView;

class OrderInquiryViewHolder {
    TextView nameView;
    final OrderInquiryAdapter adapter;

    OrderInquiryViewHolder(OrderInquiryAdapter fa) {
        adapter = fa;
    }
}

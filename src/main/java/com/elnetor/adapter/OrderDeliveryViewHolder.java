/*
 * Holds an order-delivery row's three text views and image, which the caller fills in, plus the
 * owning adapter.
 */
package com.elnetor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderDeliveryViewHolder {
    TextView firstTextView, secondTextView, thirdTextView;
    ImageView imageView;
    final OrderDeliveryAdapter adapter;

    OrderDeliveryViewHolder(OrderDeliveryAdapter fa) {
        adapter = fa;
    }
}

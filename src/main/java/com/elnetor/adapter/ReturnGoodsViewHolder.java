package com.elnetor.adapter;

import android.widget.TextView;

/**
 * Holds a return-goods row's name text view and the owning adapter.
 */
class ReturnGoodsViewHolder {
    TextView nameView;
    final ReturnGoodsAdapter adapter;

    ReturnGoodsViewHolder(ReturnGoodsAdapter fa) {
        adapter = fa;
    }
}

/*
 * Keeps the title, hint, button and image views of one shop authorization row with its adapter, so
 * recycled rows skip lookups.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于店铺授权列表的储存类
 *
 */
class ShopAuthorizationHolder {
    final ShopAuthorizationAdapter adapter;
    TextView titleView;
    TextView hintView;
    Button button;
    ImageView imageView;
    ShopAuthorizationHolder(ShopAuthorizationAdapter adapter) {
        this.adapter = adapter;
    }
}

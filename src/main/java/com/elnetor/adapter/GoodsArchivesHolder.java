/*
 * Keeps the title, hint, button and image views of one goods archive row with its adapter, so a
 * recycled row needs no new lookups.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于商品档案列表的储存类
 *
 */
class GoodsArchivesHolder {
    final GoodsArchivesAdapter adapter;
    TextView titleView;
    TextView hintView;
    Button button;
    ImageView imageView;
    GoodsArchivesHolder(GoodsArchivesAdapter adapter) {
        this.adapter = adapter;
    }
}

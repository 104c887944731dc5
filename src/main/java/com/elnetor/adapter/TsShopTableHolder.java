/*
 * Holds the name, price and volume views of one goods row together with its adapter.
 */
package com.elnetor.adapter;

import android.widget.TextView;

/**
 * 用于商品列表的储存类
 *
 */
class TsShopTableHolder {
    final TsShopTableAdapter adapter;
    TextView goodsNameView;
    TextView priceView;
    TextView volumeView;
    TsShopTableHolder(TsShopTableAdapter adapter) {
        this.adapter = adapter;
    }
}

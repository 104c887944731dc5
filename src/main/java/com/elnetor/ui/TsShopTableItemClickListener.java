/*
 * Row click handler that opens SalesGoodsActivity with the clicked row's JSON as the gcjson extra.
 * It reuses the activity's own intent object, so any extras already put on it are sent as well.
 */
package com.elnetor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnetor.ui.sales_goods.SalesGoodsActivity;

/**
 * Item click listener
 */
class TsShopTableItemClickListener implements AdapterView.OnItemClickListener {
    final TsShopTableActivity activity;

    TsShopTableItemClickListener(TsShopTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> z, View v, int i, long l) {
        activity.intent.setClass(activity.context, SalesGoodsActivity.class);
        activity.intent.putExtra("gcjson", activity.adapterData.getJSONObject(i).toString());
        activity.startActivity(activity.intent);
    }
}

/*
 * Routes a tap on a list row by actionType. Values of 30 or more open the settlement dialog;
 * exactly 20 opens the province and city picker; every other value opens the photo screen for that
 * row's position.
 */
package com.sh.yunrich.huishua.adapter;

import android.util.Log;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final PingAnListViewAdapter adapter;
    final int actionType;
    final ItemViewHolder holder;
    final int position;

    ItemClickListener(PingAnListViewAdapter adapter, int actionType, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.actionType = actionType;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.e("method", "onclick");
        // For example, actionType 30 or 35 both go to the settlement dialog, which receives the
        // type itself.
        if (this.actionType >= 30) {
            this.adapter.showSettlementDialog(this.holder, this.actionType, this.position);
        } else if (this.actionType == 20) {
            // Provinces are loaded before the picker is built, and onCountryChanged runs only
            // after it is shown.
            this.adapter.loadProvinces();
            this.adapter.showCityPicker(this.position, this.holder);
            this.adapter.onCountryChanged();
        } else {
            this.adapter.openPhotoActivity(this.position, this.actionType);
        }
    }
}

/*
 * Confirms a province-city choice from the adapter's wheel picker. It reads the selected city,
 * shows "province-city" on the row's choice view, marks the row's item map as filled, and stores
 * the same text as the row's input value.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.DialogInterface;

import java.util.Map;

class CityPickConfirmListener implements DialogInterface.OnClickListener {
    final PingAnListViewAdapter adapter;
    final ItemViewHolder holder;
    final int position;

    CityPickConfirmListener(PingAnListViewAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The wheel index goes straight into adapter.cities, so the wheel must have been filled
        // from that same list.
        int cityIndex = this.adapter.cityWheel.getCurrentItem();
        this.adapter.selectedArea = (String) this.adapter.cities.get(cityIndex);
        // For example, province "A" and city "B" give "A-B".
        this.holder.choiceView.setText(this.adapter.selectedProvince + "-" + this.adapter.selectedArea);
        ((Map) this.adapter.items.get(this.position)).put("ItemNumberFlag", true);
        this.adapter.setInputState(this.holder.nameView, true);
        ((Map) this.adapter.items.get(this.position)).put("ItemInputInfor", this.adapter.selectedProvince + "-" + this.adapter.selectedArea);
    }
}

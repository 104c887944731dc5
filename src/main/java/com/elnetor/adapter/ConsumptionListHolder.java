/*
 * Holds the title, subtitle and count views of one consumption list row, so they can be reused
 * when the row is rebound.
 */
package com.elnetor.adapter;

import android.widget.TextView;

class ConsumptionListHolder {
    final ConsumptionListAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView countView;


    ConsumptionListHolder(ConsumptionListAdapter adapter) {
        this.adapter = adapter;
    }
}

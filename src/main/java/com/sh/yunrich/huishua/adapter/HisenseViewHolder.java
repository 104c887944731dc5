/*
 * Caches the name and status text views of one device row for HisenseAdapter's view recycling.
 */
package com.sh.yunrich.huishua.adapter;

import android.widget.TextView;

class HisenseViewHolder {
    final HisenseAdapter adapter;
    TextView nameView;
    TextView statusView;

    HisenseViewHolder(HisenseAdapter adapter) {
        this.adapter = adapter;
    }
}

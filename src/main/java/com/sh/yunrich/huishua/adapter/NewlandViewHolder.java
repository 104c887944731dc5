/*
 * Caches the name and status views of one device row so NewlandBlueAdapter can rebind recycled
 * rows.
 */
package com.sh.yunrich.huishua.adapter;

import android.widget.TextView;

class NewlandViewHolder {
    final NewlandBlueAdapter adapter;
    TextView nameView;
    TextView statusView;

    NewlandViewHolder(NewlandBlueAdapter adapter) {
        this.adapter = adapter;
    }
}

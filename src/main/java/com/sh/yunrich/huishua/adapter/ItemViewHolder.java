/*
 * Holds one list row's views together with its adapter. Listeners read and update these fields to
 * change the row's name, value, arrow, choice and input widgets.
 */
package com.sh.yunrich.huishua.adapter;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    final PingAnListViewAdapter adapter;
    public TextView nameView;
    public TextView valueView;
    public ImageView arrowImage;
    public TextView choiceView;
    public EditText inputEdit;

    public ItemViewHolder(PingAnListViewAdapter adapter) {
        this.adapter = adapter;
    }
}

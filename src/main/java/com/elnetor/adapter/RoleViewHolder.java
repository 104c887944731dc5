/*
 * Holds the name text, image and button of one role list row together with its adapter.
 */
package com.elnetor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RoleViewHolder {
    final RoleAdapter adapter;
    TextView nameView;
    ImageView imageView;
    Button button;
    RoleViewHolder(RoleAdapter adapter) {
        this.adapter = adapter;
    }
}

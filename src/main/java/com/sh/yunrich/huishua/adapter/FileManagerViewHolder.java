/*
 * Holds the icon and name views of one file row so FileManagerAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.sh.yunrich.huishua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FileManagerViewHolder {
    final FileManagerAdapter adapter;
    public ImageView icon;
    public TextView name;

    public FileManagerViewHolder(FileManagerAdapter adapter) {
        this.adapter = adapter;
    }
}

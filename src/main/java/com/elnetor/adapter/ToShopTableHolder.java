/*
 * Keeps a table cell's root view, name text, image and progress bar with its adapter, so a
 * recycled cell can be rebound directly.
 */
package com.elnetor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 用于开台桌号的储存类
 *
 */
public class ToShopTableHolder {

    public View        view;// view
    public TextView    textView; // 名字
    public ImageView   imageView; // 图片
    ProgressBar progressBar;
    final ToShopTableAdapter adapter;

    public ToShopTableHolder(ToShopTableAdapter adapter) {
        this.adapter = adapter;
    }
}

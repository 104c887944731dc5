/*
 * Keeps a home list cell's root view, name text, image and progress bar. The progress bar is
 * package-visible so that the image listeners in this package can drive it.
 */
package com.elnetor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 用于首页列表的储存类
 *
 */
public class HomeFragmentHolder {

    public View        view;// view
    public TextView    textView; // 名字
    public ImageView   imageView; // 图片
    ProgressBar progressBar;
    final HomeFragmentAdapter adapter;

    public HomeFragmentHolder(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }
}

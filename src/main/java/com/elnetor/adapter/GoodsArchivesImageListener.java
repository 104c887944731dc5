/*
 * Image loading listener for the goods archive list. Its start, complete and failure callbacks all
 * do nothing, so loads run with no visible feedback; it only holds a reference to its adapter.
 */
package com.elnetor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GoodsArchivesImageListener extends SimpleImageLoadingListener {
    final GoodsArchivesAdapter adapter;

    GoodsArchivesImageListener(GoodsArchivesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }
}

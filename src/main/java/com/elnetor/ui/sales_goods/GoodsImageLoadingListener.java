/*
 * Image-loading callback that ImageLoader receives when the long-press popup shows a goods
 * picture. Its start, failure and completion callbacks all have empty bodies, so it adds nothing
 * beyond the loader's own display of the image.
 */
package com.elnetor.ui.sales_goods;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GoodsImageLoadingListener extends SimpleImageLoadingListener {

    final GoodsLongClickListener longClickListener;

    GoodsImageLoadingListener(GoodsLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}

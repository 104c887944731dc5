/*
 * Keeps a home list cell's progress bar hidden through an image load. It is paired with
 * HomeFragmentProgressListener, which writes the percentage into the same bar.
 */
package com.elnetor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class HomeFragmentImageListener extends SimpleImageLoadingListener {
    final HomeFragmentAdapter adapter;
    final HomeFragmentHolder holder;

    HomeFragmentImageListener(HomeFragmentAdapter adapter, HomeFragmentHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Resetting to 0 at the start stops a recycled cell from carrying over the previous
        // image's progress; the bar is still hidden here.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Both the completion and failure paths hide the bar, so it stays hidden after a load
        // ends.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }
}

/*
 * Turns image download progress into a 0 to 100 value on the cell's progress bar.
 */
package com.elnetor.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class HomeFragmentProgressListener implements ImageLoadingProgressListener {
    final HomeFragmentAdapter adapter;
    final HomeFragmentHolder holder;

    HomeFragmentProgressListener(HomeFragmentAdapter adapter, HomeFragmentHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // For example, 512 of 2048 gives round(25.0) = 25. A total of 0 gives NaN or infinity,
        // which Math.round maps to 0 or Integer.MAX_VALUE.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}

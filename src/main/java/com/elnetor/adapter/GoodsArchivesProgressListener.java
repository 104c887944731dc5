/*
 * Progress listener for goods archive image loads that ignores every update; it stores the adapter
 * reference but does not read it.
 */
package com.elnetor.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class GoodsArchivesProgressListener implements ImageLoadingProgressListener {
    final GoodsArchivesAdapter adapter;

    GoodsArchivesProgressListener(GoodsArchivesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {

    }
}

package com.elnetor.adapter;

import android.view.View;

import imagelistener.ImageProgressListener;

/**
 * Progress updates are ignored.
 */
class GoodsArchivesProgressListener implements ImageProgressListener {
    final GoodsArchivesAdapter adapter;

    GoodsArchivesProgressListener(GoodsArchivesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {

    }
}

/*
 * Calls initData on the next pre-draw pass and then unregisters itself, so the call runs once.
 * Returning true lets that draw go ahead.
 */
package com.renvoria.album.view;

import android.view.ViewTreeObserver;

class ImageViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MatrixImageView imageView;

    ImageViewPreDrawListener(MatrixImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        imageView.initData();
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

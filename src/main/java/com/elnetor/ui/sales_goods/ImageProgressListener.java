/*
 * Shows a progress bar while the image loader fetches a picture and hides it when loading
 * completes or fails.
 */
package com.elnetor.ui.sales_goods;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageProgressListener extends SimpleImageLoadingListener {
	final ImageLongClickListener parent;
	final ProgressBar progressBar;

	ImageProgressListener(ImageLongClickListener parent, ProgressBar progressBar) {
		this.parent = parent;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The bar is made visible when loading starts, so it appears even if the dialog's layout
		// set it hidden.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Hiding the bar on failure keeps the spinner from running forever when the image cannot
		// be fetched.
		progressBar.setVisibility(View.GONE);
	}

}

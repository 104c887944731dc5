package com.elnetor.ui.sales_goods;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Keeps the progress bar in step with the image load.
 */
class ImageProgressListener extends SimpleImageLoadingListener {
	final ImageLongClickListener parent;
	final ProgressBar progressBar;

	ImageProgressListener(ImageLongClickListener parent, ProgressBar progressBar) {
		this.parent = parent;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1,
			FailReason arg2) {
		// The bar is hidden on failure too, so it never keeps spinning.
		progressBar.setVisibility(View.GONE);
	}

}

/*
 * Image-loading listener for the goods edit screen whose start, complete and failure callbacks all
 * have empty bodies. Image loads run without updating any screen state.
 */
package com.elnetor.ui.commodity_archives;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GoodsMaintainImageListener extends SimpleImageLoadingListener{
	final GoodsMaintainActivity activity;
	GoodsMaintainImageListener(GoodsMaintainActivity activity){
		super();
		this.activity = activity;
	}

	/**
	 * The held activity is stored but never read by these callbacks.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
	}

}

/*
 * Image-loading listener for FragmentSHKTPart1 built on SimpleImageLoadingListener. It overrides
 * the start, failure and completion callbacks with empty bodies, so loads run without extra
 * handling. The fragment reference is stored but never read.
 */
package com.sh.yunrich.huishua.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class Part1ImageLoadListener extends SimpleImageLoadingListener {
	final FragmentSHKTPart1 part;

	Part1ImageLoadListener(FragmentSHKTPart1 part) {
		this.part = part;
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

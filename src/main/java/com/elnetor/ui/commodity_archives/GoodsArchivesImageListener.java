package com.elnetor.ui.commodity_archives;

import android.graphics.Bitmap;
import android.view.View;

import m.b_2;
import s.c_2;

/**
 * All image-loading callbacks are no-ops; it only satisfies the listener type.
 */
class GoodsArchivesImageListener extends c_2{
	final GoodsMaintainActivity activity;
	GoodsArchivesImageListener(GoodsMaintainActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,Bitmap loadedImage) {
	}

	@Override
	public void a(String imageUri, View view,b_2 failReason) {
	}

}

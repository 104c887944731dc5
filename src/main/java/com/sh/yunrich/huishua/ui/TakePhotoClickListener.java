/*
 * Handles a tap on a row's take-photo button by calling TakePhoto.showChoosePicDialog with that
 * row's slot position.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	final int position;

	TakePhotoClickListener(PhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.photo.showChoosePicDialog(position);
	}
}

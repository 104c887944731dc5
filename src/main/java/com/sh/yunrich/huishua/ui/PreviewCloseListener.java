/*
 * Closes the photo preview dialog when the image is tapped, first recycling the bitmap that
 * PhotoClickListener decoded for that preview.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

class PreviewCloseListener implements View.OnClickListener {
	final PhotoClickListener previewListener;
	final Bitmap bitmap;
	final Dialog dialog;

	PreviewCloseListener(PhotoClickListener previewListener, Bitmap bitmap, Dialog dialog) {
		this.previewListener = previewListener;
		this.bitmap = bitmap;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		bitmap.recycle();
		dialog.dismiss();
	}
}

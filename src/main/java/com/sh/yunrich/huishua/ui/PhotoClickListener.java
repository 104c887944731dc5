/*
 * Shows a full-size preview of a slot's saved photo in a dialog, but only for slots marked in
 * photo.checked. Tapping the preview closes it through PreviewCloseListener.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sh.yunrich.huishua.R;

class PhotoClickListener implements View.OnClickListener {
	final PhotoAdapter adapter;
	final int position;
	final String path;

	PhotoClickListener(PhotoAdapter adapter, int position, String path) {
		this.adapter = adapter;
		this.position = position;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		if (adapter.photo.checked[position]) {
			// 创建dialog，在dialog中显示大图
			final Dialog dialog = new Dialog(adapter.context, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_image);
			final ImageView iv_seePhoto = (ImageView) dialog.findViewById(R.id.iv_seePhoto);
			// The preview decodes its own bitmap from path, separate from the thumbnail's, and
			// that bitmap is recycled on close.
			final Bitmap bitmap = BitmapFactory.decodeFile(path, null);
			// If decoding fails, the dialog already built is never shown.
			if (bitmap == null) {
				return;
			}

			Log.e("method", bitmap.getHeight() + "  " + bitmap.getWidth());
			iv_seePhoto.setImageBitmap(bitmap);
			dialog.show();
			iv_seePhoto.setOnClickListener(new PreviewCloseListener(this, bitmap, dialog));
		}
	}
}

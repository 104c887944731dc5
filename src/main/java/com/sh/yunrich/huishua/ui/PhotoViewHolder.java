/*
 * Holds the views of one PhotoAdapter row so getView can take them from the row's tag instead of
 * looking them up again.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 照片的holder，方便viewholder
 */
public class PhotoViewHolder {
	final PhotoAdapter adapter;
	/** 照片 */
	ImageView photoView;
	/** 图片下信息 */
	TextView infoView;
	/** 照相 */
	ImageView takePhotoButton;

	public PhotoViewHolder(PhotoAdapter adapter) {
		this.adapter = adapter;
	}
}

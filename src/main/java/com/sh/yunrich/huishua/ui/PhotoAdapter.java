/*
 * Feeds the photo list of TakePhoto with one row per entry in photo.imageResIds. Each row shows
 * that slot's saved image or a placeholder, a caption and a take-photo button. The image comes
 * from SiteConfig.imageDir + flag + "/" + position + ".jpg". When that file exists,
 * photo.checked[position] is set true, which PhotoClickListener requires before showing a preview.
 * Row views are reused through the PhotoViewHolder stored as the view tag.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import config.SiteConfig;

import java.io.File;

class PhotoAdapter extends BaseAdapter {
	final TakePhoto photo;
	/** 上下文环境 */
	Context context;
	/** 布局加载器 */
	private LayoutInflater inflater;

	/**
	 * 初始化
	 * 
	 * @param photo
	 * @param context
	 */
	public PhotoAdapter(final TakePhoto photo, Context context) {
		this.photo = photo;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获取图片路径
	 * 
	 * @param position
	 * @return
	 */
	public String getPhotoPath(int position) {
		// The cast requires imageResIds to hold Strings. getView builds the displayed path from
		// the position, not from this value.
		String flag = (String) photo.imageResIds.get(position);
		return flag;
	}

	@Override
	public int getCount() {
		return photo.imageResIds.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhotoPath(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		// A view is inflated only when none is passed in; otherwise the holder stored in its tag
		// is reused.
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			convertView = inflater.inflate(R.layout.photo_item, null);
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_showphoto);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_photoInfor);
			holder.takePhotoButton = (ImageView) convertView.findViewById(R.id.iv_takephoto);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		final String path = SiteConfig.imageDir + this.photo.flag + "/" + position + ".jpg";
		File file = new File(path);
		if (file.exists()) {
			this.photo.checked[position] = true;
			// The whole file is decoded with no sampling options each time the row is bound.
			Bitmap bitmap = BitmapFactory.decodeFile(path, null);
			holder.photoView.setImageBitmap(bitmap);
		} else {
			Log.e("method", file.getAbsolutePath());
			holder.photoView.setImageResource(R.drawable.bg_pic);
		}
		// 标题
		if (this.photo.infor != null && position < this.photo.infor.length) {
			// infor supplies per-position captions, and positions past its length fall back to the
			// title.
			holder.infoView.setText(this.photo.infor[position]);
		} else {
			String title = this.photo.title;
			// A title longer than 6 characters is cut at " - ". If it has no " - ", it is shown
			// whole.
			if (title.length() > 6 && title.indexOf(" - ") >= 0) {
				// For example, "Card photo - front" (18 characters) becomes "Card photo", while
				// "ID - a" (6 characters) is kept whole.
				title = title.substring(0, title.indexOf(" - "));
			}
			holder.infoView.setText(title);
		}

		// Listeners are recreated on every bind so they carry this row's position and path.
		holder.photoView.setOnClickListener(new PhotoClickListener(this, position, path));
		holder.takePhotoButton.setOnClickListener(new TakePhotoClickListener(this, position));
		return convertView;
	}
}

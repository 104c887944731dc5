/*
 * Click listener tied to one photo slot of FragmentSHKTPart1. It starts the camera for that
 * position only when the clicked view is a TextView whose text is exactly "点击重拍"; any other view
 * or text ignores the click.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;
import android.widget.TextView;

class PhotoRetakeClickListener implements View.OnClickListener {
	private int position;
	final FragmentSHKTPart1 part;
	public PhotoRetakeClickListener( FragmentSHKTPart1 part, int position) {
		this.part = part;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			TextView btn = (TextView) v;
			if ("点击重拍".equals(btn.getText().toString())) {
				part.useCameraForPic(position);
			}
		}
	}
}

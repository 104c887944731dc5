/*
 * Starts the in-app camera screen to take the goods photo, but only while no image is recorded in
 * fileList. It first ensures imageDir exists, then passes that directory and the fixed name
 * goods.jpg, and waits for the result under request code 12.
 */
package com.elnetor.ui.commodity_archives;

import android.content.Intent;
import android.view.View;

import com.example.camera.MyCameraAty;
import com.elnetor.util.Button_Utils;

import java.io.File;

class GoodsMaintainCameraListener implements View.OnClickListener{
	final GoodsMaintainActivity activity;
	GoodsMaintainCameraListener(GoodsMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(Button_Utils.isFastDoubleClick()){
			return;
		}
		// Once an uploaded image is recorded in fileList, taps do nothing, so the photo cannot be
		// retaken here.
		if(activity.fileList.length() <= 0){
			File file = new File(activity.imageDir);
			if(!file.exists()){
				// The result of mkdirs is not checked.
				file.mkdirs();
			}
			Intent intent = new Intent();
			intent.setClass(activity.context, MyCameraAty.class);
			intent.putExtra("ImagePath", activity.imageDir);
			intent.putExtra("ImageName", "goods.jpg");
			activity.startActivityForResult(intent, 12);
		}
	}

}

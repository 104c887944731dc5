/*
 * Shared click handler for DialogSelect's buttons: it starts the camera or a gallery pick using
 * the stored flag as request code, then dismisses the dialog.
 */
package com.sh.yunrich.huishua.ui.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.sh.yunrich.huishua.R;

class MyClickListener implements View.OnClickListener{

	private int mFlag;
    final DialogSelect dialog;

	public MyClickListener(DialogSelect dialog,int flag) {
		this.dialog=dialog;
		this.mFlag=flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_photo:
			dialog.useCameraForPic(mFlag);
			break;

		case R.id.btn_SdCard:
			Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			dialog.getActivity().startActivityForResult(intent, mFlag);			
			break;
		default:
			break;
		}

		// Dismisses after every click, including ids not handled above.
		dialog.dismiss();
	}

}

/*
 * Dialog fragment offering two ways to get a photo: the camera or the gallery. It reads an int
 * ButtonId from its arguments and hands it to one MyClickListener shared by both buttons. That
 * listener either calls useCameraForPic or starts a gallery pick, and in both cases the same int
 * is the request code the host activity receives in onActivityResult.
 */
package com.sh.yunrich.huishua.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.sh.yunrich.huishua.R;

import java.io.File;

import config.SiteConfig;

public class DialogSelect extends DialogFragment{


	/**
	 * 调用相机拍照，图片保存到 SiteConfig.imageDir 下，结果由宿主 Activity 的 onActivityResult 接收
	 * */
	final void useCameraForPic(int fileName) {
		File dir =new File(SiteConfig.imageDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The int doubles as file name and request code: for example, 3 saves to 3.jpg under
		// SiteConfig.imageDir and returns with request code 3.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(SiteConfig.imageDir, fileName + ".jpg")));

		getActivity().startActivityForResult(intent, fileName);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		// Bundle.getInt gives 0 when the key is absent, so 0.jpg and request code 0 would be used.
		int buttonId=bundle.getInt("ButtonId");
		View view=View.inflate(getActivity(), R.layout.dialog_select, null);
		final   Dialog dialog=new Dialog(getActivity());
		dialog.setContentView(view);
		dialog.setTitle("请选择");
		Button btn_photo=(Button) view.findViewById(R.id.btn_photo);
		Button btn_SdCard=(Button) view.findViewById(R.id.btn_SdCard);
		MyClickListener listener=new MyClickListener(this, buttonId); 
		btn_photo.setOnClickListener(listener);
		btn_SdCard.setOnClickListener(listener);
		return dialog;
	}

}

/*
 * Dialog fragment that shows a title and the image at a path given in its arguments (Title,
 * ImagePath), loaded through the shared BitmapUtils; tapping the image closes the dialog.
 */
package com.sh.yunrich.huishua.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.BitmapUtilsHolder;

public class ImageDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view=View.inflate(getActivity(), R.layout.dialog_image, null);
		final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog);
		dialog.setContentView(view);
		Bundle bundle=getArguments();
		String  title=bundle.getString("Title");
		String  pat=bundle.getString("ImagePath");
		ImageView iv_img=(ImageView) view.findViewById(R.id.iv_seePhoto);
		BitmapUtils utils = BitmapUtilsHolder.getInstance(getActivity());
		// The cache is emptied first so that an image rewritten at the same path, such as a
		// retaken camera shot, is loaded fresh.
		utils.clearCache();
		utils.display(iv_img,pat);
		dialog.setTitle(title);
		
		iv_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}

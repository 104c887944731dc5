/*
 * On a long press of a goods item, shows a 320 by 320 dp dialog with that item's picture loaded
 * from the server. The image URL is the API base URL plus the item's files_path, and loading
 * progress is shown by an ImageProgressListener over a progress bar in the dialog.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.network.ApiClient;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.DensityUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageLongClickListener implements AdapterView.OnItemLongClickListener {
	final HomeFragment fragment;
	ImageLongClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {

	 
				// A fresh view is inflated on each long press, while fragment.alert_builder is
				// reused to create the dialog.
				View view1 = fragment.getActivity().getLayoutInflater().inflate(R.layout.alert_salesgoods_image, null);
				fragment.alert_builder.setView(view1);
				AlertDialog dialog = fragment.alert_builder.create();
				// The zero insets let the inflated layout fill the dialog's whole window.
				dialog.setView(view1, 0, 0, 0, 0);
				dialog.show();
				// The size is applied after show(), once the dialog has a window whose attributes
				// can be changed; dip2px turns 320 dp into pixels for the screen density.
				WindowManager.LayoutParams alertparams = dialog.getWindow().getAttributes();
				alertparams.width = DensityUtil.dip2px(fragment.context, 320);
				alertparams.height = DensityUtil.dip2px(fragment.context, 320);
				dialog.getWindow().setAttributes(alertparams);
				
				ImageView goodsImage=(ImageView) view1.findViewById(R.id.goods_image);
				final ProgressBar loading=(ProgressBar) view1.findViewById(R.id.loading);
				// position indexes fragment.dataList directly, so the list must show the items in
				// dataList order.
				ImageLoader.getInstance().displayImage(ApiClient.getBaseUrl() + fragment.dataList.optJSONObject(position).optString("files_path"), goodsImage, fragment.options,
						new ImageProgressListener(this,loading));
			
	 
	// consume this long click event
        return true;
	}

}

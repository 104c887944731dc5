/*
 * Opens the goods category chooser with goodsNew set to true and waits for its result under
 * request code 1.
 */
package com.elnetor.ui.commodity_archives;

import android.view.View;

import com.elnetor.ui.GClassArchivesActivity;
import com.elnetor.util.Button_Utils;

class GoodsMaintainClassClickListener implements View.OnClickListener{

	final GoodsMaintainActivity activity;
	GoodsMaintainClassClickListener(GoodsMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(Button_Utils.isFastDoubleClick()){
			return;
		}
		// activity.intent is shared, so any extras already on it, such as databool, go along with
		// this request, and goodsNew stays set on it afterwards.
		activity.intent.setClass(activity.context, GClassArchivesActivity.class);
		activity.intent.putExtra("goodsNew", true);
		activity.startActivityForResult(activity.intent, 1);
	}
}

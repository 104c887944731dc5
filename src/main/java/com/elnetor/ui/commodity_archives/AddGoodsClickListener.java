/*
 * Opens GoodsMaintainActivity in add mode when the add button is tapped; it stores the new Intent
 * in the activity's shared intent field and waits for a result under request code 1.
 */
package com.elnetor.ui.commodity_archives;

import android.content.Intent;
import android.view.View;

import com.elnetor.util.Button_Utils;

class AddGoodsClickListener implements View.OnClickListener {
  
  final GoodsArchivesActivity activity;

  AddGoodsClickListener(GoodsArchivesActivity goodsArchivesActivity) {
    activity = goodsArchivesActivity;
  }
  
  @Override
  public void onClick(View v) {
	  if (!Button_Utils.isFastDoubleClick()) {
			// 防止多次点击
			activity.intent = new Intent();
			activity.intent.setClass(activity, GoodsMaintainActivity.class);
			// GoodsMaintainActivity reads this extra to choose add mode and retitle its screen.
			activity.intent.putExtra("databool", "databoolAdd");
			activity.startActivityForResult(activity.intent, 1);		  
		}
  }
}

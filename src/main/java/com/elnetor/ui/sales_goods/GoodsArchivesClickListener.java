/*
 * Opens the goods archives screen from the sales activity when its menu entry is tapped, building
 * an explicit Intent with activity.activity as context.
 */
package com.elnetor.ui.sales_goods;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.commodity_archives.GoodsArchivesActivity;

class GoodsArchivesClickListener implements View.OnClickListener {
	final SalesGoodsActivity activity;
	GoodsArchivesClickListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// 跳转到商品档案
		Intent intent = new Intent();
		intent.setClass(activity.activity, GoodsArchivesActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * Opens the graphics report screen from the sales activity when its menu entry is tapped, with an
 * explicit Intent built on activity.activity.
 */
package com.elnetor.ui.sales_goods;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.graphics_report.GraphicsReportActivity;

 class GraphicsReportClickListener implements View.OnClickListener {
	final SalesGoodsActivity activity;
	GraphicsReportClickListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// 跳转界面
		Intent intent = new Intent();
		intent.setClass(activity.activity, GraphicsReportActivity.class);
		activity.startActivity(intent);
	}
}

/*
 * Opens the return goods screen from the sales activity when its menu entry is tapped, with an
 * explicit Intent whose context is activity.activity.
 */
package com.elnetor.ui.sales_goods;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.return_goods.ReturnGoodsActivity;

 class ReturnGoodsClickListener implements View.OnClickListener {
	final SalesGoodsActivity activity;
	ReturnGoodsClickListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		 //跳转到退货
		 Intent intent = new Intent();
		 intent.setClass(activity.activity, ReturnGoodsActivity.class);
		 activity.startActivity(intent);
	}
}

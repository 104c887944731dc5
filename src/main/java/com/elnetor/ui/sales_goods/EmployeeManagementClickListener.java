/*
 * Opens the employee management screen when the menu entry is tapped, using the activity's
 * activity field as the Intent's context and starting it from the activity.
 */
package com.elnetor.ui.sales_goods;

import android.content.Intent;
import android.view.View;

import com.elnetor.ui.employee_management.EmployeeManagementActivity;

 class EmployeeManagementClickListener implements View.OnClickListener {
	final SalesGoodsActivity activity;
	EmployeeManagementClickListener(SalesGoodsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// 跳转页面
		Intent intent = new Intent();
		intent.setClass(activity.activity, EmployeeManagementActivity.class);
		activity.startActivity(intent);
	}

}

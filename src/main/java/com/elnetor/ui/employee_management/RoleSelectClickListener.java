/*
 * Opens RoleActivity for a result with request code 1001 unless isFastDoubleClick returns true,
 * and RoleItemClickListener later sends the chosen role back with result code 1002.
 */
package com.elnetor.ui.employee_management;

import android.content.Intent;
import android.view.View;

import com.elnetor.util.Button_Utils;

class RoleSelectClickListener implements View.OnClickListener
{
	final EmployeeManagementDetailActivity activity; 
	RoleSelectClickListener(EmployeeManagementDetailActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void onClick(View v) {
		if(Button_Utils.isFastDoubleClick()) {
			
		}else{
			Intent intent = new Intent();			
			intent.setClass(activity.context, RoleActivity.class);			
			activity.startActivityForResult(intent,1001);//表示要跳转的页面			
		}
	}
}

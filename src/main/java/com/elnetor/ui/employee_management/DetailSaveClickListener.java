/*
 * Save button handler that drops the click when isFastDoubleClick returns true, and otherwise
 * calls saveUser if the launching intent carries the boolean extra "update" as true, or addUser if
 * not, since an absent extra reads as false.
 */
package com.elnetor.ui.employee_management;

import android.view.View;

import com.elnetor.util.Button_Utils;

class DetailSaveClickListener  implements View.OnClickListener
{
	final EmployeeManagementDetailActivity activity; 
	DetailSaveClickListener(EmployeeManagementDetailActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void onClick(View v) {
		if(Button_Utils.isFastDoubleClick()) {
			
		}else{
			if(activity.intent.getBooleanExtra("update", false)){
				activity.saveUser();
			}else{
				activity.addUser();
			}
		}
	}
}

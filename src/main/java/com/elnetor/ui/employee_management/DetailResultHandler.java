/*
 * Handles a reply posted as a Message to the detail screen: a JSON object whose "result" is
 * "success" sets result code 1001 and closes the screen, "error" shows the errMsg text in a toast,
 * and anything else is ignored.
 */
package com.elnetor.ui.employee_management;

import android.os.Handler;
import android.os.Message;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class DetailResultHandler extends Handler
{
	final EmployeeManagementDetailActivity activity;
	DetailResultHandler(EmployeeManagementDetailActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void handleMessage(Message msg) {
		if ((msg.obj instanceof JSONArray)){
		}else if ((msg.obj instanceof JSONObject)){
			JSONObject result = (JSONObject) msg.obj;		
			if(result.optString("result").equals("success")){
				activity.setResult(1001);  
				activity.finish();				
			}else if(result.optString("result").equals("error")){
				MyToast.showToast(activity.context, result.optString("errMsg"), 0);			
			}
		}	
	}
}

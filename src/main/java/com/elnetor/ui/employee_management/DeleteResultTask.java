/*
 * Runs on the UI thread to act on a delete response: a JSON object whose "result" is "success"
 * shows the success toast and has the owning activity reload its users, while "error" shows the
 * server's errMsg text; any other value does nothing.
 */
package com.elnetor.ui.employee_management;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class DeleteResultTask  implements Runnable{
	final UserListCallback owner;
	final Object response;
	DeleteResultTask(UserListCallback outer ,Object response)
	{
		this.owner = outer;
		this.response = response;
	}
	@Override
	public void run()
	{
		if ((response instanceof JSONArray)){
			JSONArray result = (JSONArray) response;	
		}else if ((response instanceof JSONObject)){
			JSONObject result = (JSONObject) response;			
			if(result.optString("result").equals("success")){
				MyToast.showToast(owner.activity.context, "删除成功！", 2);
				owner.activity.loadUsers();				
			}else if(result.optString("result").equals("error")){
				MyToast.showToast(owner.activity.context, result.optString("errMsg"), 0);			
			}	
		}	
	}
}

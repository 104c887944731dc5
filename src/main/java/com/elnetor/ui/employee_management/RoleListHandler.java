/*
 * Fills the role picker from a JSON array message by adding only the entries whose "name" contains
 * the cashier text to the activity's roles, then giving roles to the adapter and refreshing it.
 */
package com.elnetor.ui.employee_management;

import android.os.Handler;
import android.os.Message;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class RoleListHandler extends Handler{

	final RoleActivity activity;

	RoleListHandler(RoleActivity outer)
	{
		super();
		this.activity = outer;
	}
	@Override
	public void handleMessage(Message msg) {
		if ((msg.obj instanceof JSONArray)) {
			JSONArray result = (JSONArray) msg.obj;					
			if(result!=null){
				for(int i=0;i<result.length();i++){
					JSONObject obj = result.optJSONObject(i);	
					if(obj.optString("name").indexOf("收银员")>=0){//过滤出收银员角色						
						// Roles are added to what is already there, not swapped in, so a second
						// message adds to the earlier entries.
						activity.roles.put(obj);
					}
				}
				activity.adapter.setData(activity.roles);
				activity.adapter.notifyDataSetChanged();							
			}
		} else if ((msg.obj instanceof JSONObject)) {
		}
	}
}

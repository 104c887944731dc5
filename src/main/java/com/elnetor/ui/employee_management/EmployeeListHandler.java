/*
 * Rebuilds the employee list from a JSON array message by emptying the activity's users array,
 * copying in each entry whose "id" differs from the "userId" kept in preferences, and then handing
 * the array to the adapter and refreshing it.
 */
package com.elnetor.ui.employee_management;

import android.os.Handler;
import android.os.Message;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class EmployeeListHandler extends Handler {
	final EmployeeManagementActivity activity;

	EmployeeListHandler(EmployeeManagementActivity outer)
	{
		activity = outer;
	}
	@Override
	public void handleMessage(Message msg) {
		if ((msg.obj instanceof JSONArray)) {
			JSONArray result = (JSONArray) msg.obj;
			activity.users.clear();
			activity.adapter.notifyDataSetChanged();
	    	if(activity.users !=null){
	    		for(int i=0;i<result.length();i++){
	    			JSONObject obj = result.optJSONObject(i);	    			
	    			// For example, with "7" stored as userId, an entry with id "7" is skipped, so
	    			// that user never shows in the list; if no userId is stored, the stored value
	    			// reads as an empty string.
	    			if(!activity.prefs.getString("userId", "").equals(obj.optString("id"))){
	    				activity.users.put(obj);	    				
	    			}
	    		}
	    		activity.adapter.setData(activity.users);
	    		activity.adapter.notifyDataSetChanged();				
			}	  
		} else if ((msg.obj instanceof JSONObject)) {
		}
	}
}

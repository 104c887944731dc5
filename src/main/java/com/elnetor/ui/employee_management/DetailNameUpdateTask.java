/*
 * Copies the "name" field of a JSON object response onto the detail screen's role button, and is
 * posted to the UI thread because Android widgets may only be changed there.
 */
package com.elnetor.ui.employee_management;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class DetailNameUpdateTask implements Runnable
{
	final DetailRequestCallback owner;
	final Object response;
	DetailNameUpdateTask(DetailRequestCallback outer, Object  response)
	{
		this.owner = outer;
		this.response = response;
	}
	@Override
	public void run() {
		if ((response instanceof JSONArray)){
			JSONArray result = (JSONArray) response;	
		}else if ((response instanceof JSONObject)){
			JSONObject result = (JSONObject) response;
			// A response without "name" blanks the button, since optString falls back to an empty
			// string.
			owner.activity.roleButton.setText(result.optString("name"));
		}	
	}
}

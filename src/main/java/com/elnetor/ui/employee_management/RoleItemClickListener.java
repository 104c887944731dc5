/*
 * Returns the tapped role to the calling screen: the role object at the clicked position is turned
 * into a string under the "data" bundle key, set as the result with code 1002, and the role screen
 * closes.
 */
package com.elnetor.ui.employee_management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import zt.org.json.JSONObject;

class RoleItemClickListener implements AdapterView.OnItemClickListener
{

	final RoleActivity activity;
	RoleItemClickListener(RoleActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
		JSONObject data = activity.roles.optJSONObject(position);		
		Intent intent = new Intent();
		Bundle b = new Bundle();			
		b.putString("data", data.toString());							
		intent.putExtras(b);
		activity.setResult(1002,intent);		    
		activity.finish();		
	}
}

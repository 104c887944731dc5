/*
 * Handles the save reply for the goods edit screen. A success result shows the server's Msg, sets
 * result code 1 and closes the screen. An error result shows errMsg and keeps the screen open.
 * JSONArray replies and any other result value change nothing.
 */
package com.elnetor.ui.commodity_archives;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class GoodsMaintainResultHandler extends Handler{

	final GoodsMaintainActivity activity;
	GoodsMaintainResultHandler(GoodsMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.obj instanceof JSONArray){
			return;
		}
		if(msg.obj instanceof JSONObject){
			JSONObject result = (JSONObject)msg.obj;
			if(result.optString("result").equals("success")){
				MyToast.showToast(activity.context, result.optString("Msg"), 2);
				activity.setResult(1);
				activity.finish();
			}if(result.optString("result").equals("error")){
				MyToast.showToast(activity.context, result.optString("errMsg"), Toast.LENGTH_SHORT);
			}
		}
	}
}

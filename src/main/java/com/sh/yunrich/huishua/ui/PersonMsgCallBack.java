/*
 * Handles the reply to the personal-info request made during login, and resets the login button
 * for every reply, success or failure. A RESP of "000" with STAT "S" opens the main screen or the
 * key download screen. Any other STAT saves the application fields to preferences and shows a
 * dialog for that status. Any other RESP goes to the shared error handler.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import zt.org.json.JSONObject;

class PersonMsgCallBack extends RequestCallBack<String> {
	final LoginAct activity;
	PersonMsgCallBack(LoginAct act){this.activity = act;}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		LogUtils.i("NET_PersonMsg:" + responseInfo.result);


		String response = responseInfo.result;
		// parsed only to reject malformed responses
		new JSONObject(response);
		// The fields are read from the object JsonParser returns, not from the one built above.
		org.json.JSONObject headersjson = JsonParser
		              .parseJsonObject(responseInfo.result);

		String RESP = headersjson.optString("RESP");
		activity.resetLoginButton();
		if (RESP.equals("000")) {
			String STAT = headersjson.optString("STAT");
			if (STAT.equals("S")) {
				// Uses the same rule as the login reply: a pending device load, or a stored
				// sp_ingore of PhoneNum plus "_Y", skips the key download screen.
				if ((activity.isLoading) || ((activity.prefs
				                              .getString("sp_ingore",
				                                      "Y").equals(
				                                         activity.prefs
				                                             .getString(
				                                                 "PhoneNum",
				                                                 "") +
				                                         "_Y")))) {

					Intent intent = new Intent(activity, MainUiAct.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, DownLoadKeyAct.class);
					intent.putExtra("From", "Login");
					activity.startActivity(intent);
				}
			} else {
				String flag = headersjson.optString("FLAG");
				activity.prefsEditor.putString("FLAG", flag);
				activity.prefsEditor.putString("APPLYDATE", headersjson.optString("APPLYDATE"));
				activity.prefsEditor.putString("APPLYSEQID", headersjson.optString("APPLYSEQID"));
				// commit writes the three values synchronously before the dialog is shown.
				activity.prefsEditor.commit();
				activity.showResultDialog(STAT);
			}
		} else {
			CommonUtils.handleResponse(activity, responseInfo.result);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		LogUtils.i("NET_PersonMsg error" + error + "  " + msg);
		activity.resetLoginButton();
	}
}

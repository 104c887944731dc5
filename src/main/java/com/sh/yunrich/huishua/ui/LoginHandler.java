/*
 * Routes login messages for LoginAct. A 536 message carries the server's login reply: it records
 * the agreement flag, saves the phone number and device data, then picks the next screen from
 * agentType, the app's package name, yzfOpen and a saved skip flag. A 537 message carries an error
 * text, which is toasted after the login button is reset. 4098 may reset the environment tap
 * counter.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sh.yunrich.huishua.bean.TerminalsDataBases;

import zt.org.json.JSONObject;

class LoginHandler extends Handler {
	final LoginAct activity;
	LoginHandler(LoginAct act){this.activity = act;}
	@Override
	public void dispatchMessage(Message msgq)
	{
		String responseJson;
		switch (msgq.what) {
		case 4098:
			int tapCount = msgq.arg1;
			// The counter resets only when the count in arg1 still equals envTapCount and is not
			// 20.
			if ((tapCount != 20) &&
					(tapCount == activity.envTapCount)) {
				activity.envTapCount = 0;
			}
			break;
		case 536:
			responseJson = (String) msgq.obj;
			if (responseJson != null) {
				JSONObject json2 = new JSONObject(responseJson);
				JSONObject json1 = json2.optJSONObject("value");

				String agentType = json1.optString("agentType");
				LoginAct.sAgreed = true;
				activity.savePhoneNum();

				// saveDecives' boolean result becomes isLoading, which later decides between the
				// main screen and the key download screen.
				activity.isLoading = TerminalsDataBases.saveDecives(
										 json1.toString(),
										 activity.userNameInput.getText().toString());
				String yzfOpen = json1.optString("yzfOpen");
				if(agentType.equals("pingan")){
					activity.queryPinganFlag();
				}else{
					// Each agent type must match its own build: a huifu or dinghui account is
					// refused in any other package, and those two packages refuse any other agent
					// type.
					if (
						        (("huifu".equals(agentType)) &&
						         (!"com.sh.yunrich.huifu".equals(activity.getApplication().getPackageName())))
						    || (("huifu".equals(agentType) == false) &&
						        ("com.sh.yunrich.huifu".equals(activity.getApplication().getPackageName())))
						    ||
						        ((("dinghui".equals(agentType)) &&
						          (!"com.sh.yunrich.dinghui".equals(activity.getApplication().getPackageName())))) ||
						        ((("dinghui".equals(agentType) == false) &&
						          ("com.sh.yunrich.dinghui".equals(activity.getApplication().getPackageName()))))) {
						activity.resetLoginButton();
						Toast.makeText(activity,
						               "该帐号不存在！",
						               Toast.LENGTH_SHORT).show();
						return;
					}

					if ("huifu".equals(agentType)) {
						activity.goToMainUi();
						return;
					}
					if ("N".equals(yzfOpen)) {
						Intent intent = new Intent(
						    activity, RegistAct.class);
						intent.putExtra("From", "Login");
						activity.startActivity(intent);
						activity.resetLoginButton();
						return;
					}
					// The stored sp_ingore must equal PhoneNum plus "_Y", e.g. "123_Y" for
					// PhoneNum "123"; the defaults "Y" and "_Y" never match.
					if ((activity.isLoading) ||
							((activity.prefs.getString("sp_ingore", "Y")
							  .equals(activity.prefs.getString("PhoneNum", "") + "_Y")))) {

						activity.goToMainUi();
					} else {
						Intent intent = new Intent(activity,
						                           DownLoadKeyAct.class);
						intent.putExtra("From", "Login");
						activity.startActivity(intent);
						activity.resetLoginButton();
					}
				}
			}
			break;
		case 537: {
			responseJson = (String) msgq.obj;
			activity.resetLoginButton();
			Toast.makeText(activity,
			               responseJson,
			               Toast.LENGTH_LONG).show();
		}
		default:
		}
	}
}

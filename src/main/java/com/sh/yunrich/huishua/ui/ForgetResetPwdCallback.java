/*
 * Handles the password reset reply for ForgetAct. A RESP of "000" shows a success toast and starts
 * LoginAct in a fresh task. Any other code, an unparsable reply or a network failure shows a
 * failure toast.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

import org.json.JSONObject;

class ForgetResetPwdCallback extends RequestCallBack<String> {
	final ForgetAct owner;

	ForgetResetPwdCallback(ForgetAct forgetActivity) {
		this.owner = forgetActivity;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		ToastUtils.showToast(owner, "修改密码失败！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.i("NET_ResetPwd_Goods=" + info.result);
		JSONObject jsonObject = JsonParser.parseJsonObject(info.result);
		String rspCode = "";
		if (jsonObject != null){
			rspCode = jsonObject.optString("RESP");
		} else {
			// An unparsable reply is given the code "555" so it falls into the failure branch.
			rspCode = "555";
		}
		if ("000".equals(rspCode)) {
			Toast.makeText(owner, "修改密码成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(owner, LoginAct.class);
			// NEW_TASK with CLEAR_TASK drops the activities of the current task, so Back from the
			// login screen does not return to the reset screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			owner.startActivity(intent);
		} else {
			Toast.makeText(owner, "修改密码失败", Toast.LENGTH_SHORT).show();
		}
	}
}

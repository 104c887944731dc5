/*
 * Handles the password-change reply for AlertPassWordDialog. Both outcomes close the progress
 * dialog and re-enable btn_alert. A "000" reply shows a success toast, and then pwdType 0 sends an
 * empty message to dialog.handler after one second, while other types close the dialog. Other
 * codes go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class PasswordChangeCallback extends RequestCallBack<String> {
	final AlertPassWordDialog dialog;

	PasswordChangeCallback(AlertPassWordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		dialog.frameTask.stopProgressDialog();
		// Re-enabling the button on failure lets the user submit again.
		dialog.btn_alert.setEnabled(true);
		LogUtils.i("NET_AlertPWD_Goods error:" + exception + "____" + msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		dialog.frameTask.stopProgressDialog();
		dialog.btn_alert.setEnabled(true);
		JSONObject json = JsonParser.parseWrappedJson(info.result);
		if ("000".equals(json.optString("RESP"))) {
			Toast.makeText(dialog.getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
			if (dialog.pwdType == 0) {
				dialog.handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				dialog.dismiss();
			}
		} else {
			CommonUtils.handleResponse(dialog.getActivity(), json.toString());
		}
	}
}

/*
 * Handles the reply to ForgetAct's request for an SMS code. A network failure shows the net_error
 * string, an unparsable reply shows a send-failure toast, and RESP "000" confirms the message was
 * sent. For other codes, CommonUtils.showError shows the error and the send button is re-enabled
 * with its original label.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class ForgetSmsCallback extends RequestCallBack<String> {
	final ForgetAct owner;

	ForgetSmsCallback(ForgetAct forgetActivity) {
		this.owner = forgetActivity;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		e.printStackTrace();
		LogUtils.d("responseInfo = " + s);
		Toast.makeText(owner, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.i("NET_AuthCode_Goods:" + info.result);
		JSONObject rspJson = JsonParser.parseJsonObject(info.result);
		if (rspJson == null) {
			Toast.makeText(owner, "发送验证码请求失败！", Toast.LENGTH_SHORT).show();
		} else {
			String rspCode = rspJson.optString("RESP");
			if ("000".equals(rspCode)) {
				Toast.makeText(owner, "短信发送成功！", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showError(owner, rspJson.toString(), "发送短信");
				// Only this branch restores the button; in every other branch it is left as it
				// was.
				owner.sendSmsButton.setEnabled(true);
				owner.sendSmsButton.setText("发送短信");
			}
		}
	}
}

/*
 * HTTP callback for FragmentRegist's SMS code request. A network failure or a RESP other than
 * "000" re-enables the send button and resets its text to "发送短信". A "000" reply only shows a
 * success toast and leaves the button as the fragment set it. An unparsable reply shows a failure
 * toast but also leaves the button untouched.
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

class SendSmsCallback extends RequestCallBack<String> {
	final FragmentRegist regist;


	SendSmsCallback(FragmentRegist regist) {
		this.regist = regist;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
		LogUtils.d("responseInfo = " + msg);
		if (regist.getActivity() != null) {
			Toast.makeText(regist.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
		}
		regist.btn_sendsms.setEnabled(true);
		regist.btn_sendsms.setText("发送短信");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.i("NET_AuthCode_Goods:" + responseInfo.result);
		JSONObject obj = JsonParser.parseJsonObject(responseInfo.result);
		if (obj == null) {
			if (regist.getActivity()!=null) {
				Toast.makeText(regist.getActivity(), "发送验证码请求失败！", Toast.LENGTH_SHORT).show();
			}
		} else{
			// Only the rejected-reply branch restores the button; the unparsable-reply branch
			// above does not.
			if ("000".equals(obj.optString("RESP"))) {
				Toast.makeText(regist.getActivity(), "短信发送成功！", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showError(regist.getActivity(), obj.toString(),"发送短信");
				regist.btn_sendsms.setEnabled(true);
				regist.btn_sendsms.setText("发送短信");
			}
		}
	}
}

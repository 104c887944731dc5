/*
 * HTTP callback for FragmentRegist's registration request. A network error, an unparsable reply
 * and a RESP other than "000" each show a failure toast and send message 310 to the fragment's
 * mainHandler. On success the phone number is saved under "PhoneNum" through the fragment's
 * preference editor. ApiClient.fetchServerDate is then called with the activity, mainHandler and
 * the original request params.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import net.ApiClient;

import org.json.JSONObject;

class RegistCallback extends RequestCallBack<String> {

	final JSONObject params;
	final String phone;
	final FragmentRegist regist;

	RegistCallback(FragmentRegist regist, String phone, JSONObject params) {
		this.regist = regist;
		this.phone = phone;
		this.params = params;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (regist.getActivity() != null) {
			Toast.makeText(regist.getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
		}
		regist.mainHandler.sendEmptyMessage(310);
		error.printStackTrace();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.i("NET_Regist_Goods=" + responseInfo.result);
		JSONObject obj = JsonParser.parseJsonObject(responseInfo.result);
		if (obj == null) {
			Toast.makeText(regist.getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
			regist.mainHandler.sendEmptyMessage(310);
		} else {
			if ("000".equals(obj.optString("RESP"))) {
				// commit() writes the preference synchronously, so the number is stored before the
				// follow-up request is issued.
				regist.editor.putString("PhoneNum", phone).commit();
				ApiClient.fetchServerDate(regist.getActivity(), regist.mainHandler, params);
			} else {
				// A rejected reply shows both the shared error display and the failure toast
				// before signalling 310.
				CommonUtils.showError(regist.getActivity(), obj.toString(),"注册");
				Toast.makeText(regist.getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
				regist.mainHandler.sendEmptyMessage(310);
			}
		}
	}

}

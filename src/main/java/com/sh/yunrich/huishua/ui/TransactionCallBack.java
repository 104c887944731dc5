/*
 * Handles the server reply to the card transaction. The reply wraps macStr and a jsonStr whose own
 * RESP decides the outcome. "000" stores jsonStr under ConsumeJson and sends it to the device with
 * code 272, which ShuakaMessageHandler routes to checkMacMsg_ICwrite. Anything else, or a reply
 * that fails to parse, cancels the transaction and shows an error. A network failure also cancels,
 * after a toast.
 */
package com.sh.yunrich.huishua.ui;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TransactionCallBack extends RequestCallBack<String> {
	final FragmentShuaka fragment;
	TransactionCallBack(FragmentShuaka fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.i("NET_Trans:" + responseInfo.result);
		fragment.disMissDialog();
		JSONObject json = null;
		try {
			JSONObject content = new JSONObject(responseInfo.result);
			// macStr and jsonStr are overwritten before the inner parse, so a bad jsonStr still
			// leaves them changed.
			fragment.macStr = content.optString("macStr");
			fragment.jsonStr = content.optString("jsonStr");
			json = new JSONObject(fragment.jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			if ("000".equals(json.optString("RESP"))) {
				SharedPreferences.Editor editor = fragment.sp.edit();
				editor.putString("ConsumeJson", fragment.jsonStr);
				editor.commit();

				LogUtils.i("MacStr:" + fragment.macStr + "  jsonStr: " + fragment.jsonStr);
				fragment.deviceSDKManager.sendText(272, fragment.jsonStr);
			} else {
				fragment.cancleJiaoYi();
				// A result of "error" carries its own errMsg to show; other failures go to the
				// shared error display with the raw jsonStr.
				if ("error".equals(json.optString("result"))) {
					ToastUtils.showToast(fragment.getActivity(), json.optString("errMsg"));
				} else {
					CommonUtils.showError(fragment.getActivity(), fragment.jsonStr, "交易");
				}
			}
		} else {
			fragment.cancleJiaoYi();
			CommonUtils.showError(fragment.getActivity(), responseInfo.result, "交易");
		}
	}
	@Override
	public void onFailure(HttpException e, String s) {
		LogUtils.i("NET_Trans onFailure:" + s);
		fragment.mainFrametask.stopProgressDialog();
		ToastUtils.showFragmentToast(fragment, "网络连接失败！", 0);
		fragment.cancleJiaoYi();
	}
}

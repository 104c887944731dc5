/*
 * Receives the HTTP result of a loan application submit. Both outcomes first stop the progress
 * dialog and re-enable the submit button that LoanSubmitListener disabled, so another attempt is
 * possible. Failures show a retry toast; on success the body is unwrapped by JsonParser and a RESP
 * of "000" shows a success toast, while any other code hands the raw body to
 * CommonUtils.handleResponse.
 */
package com.elnetor.ui.hf;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

import org.json.JSONObject;

class LoanApplyCallBack extends RequestCallBack<String> {
	final LoanSubmitListener submitListener;

	LoanApplyCallBack(LoanSubmitListener listener) {
		submitListener = listener;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		submitListener.activity.progressTask.stopProgressDialog();
		submitListener.activity.submitButton.setEnabled(true);
		LogUtils.i("NET_LoanApply_Goods error" + error + "  " + msg);
		ToastUtils.showToast(submitListener.activity, "网络链接失败，请重试！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		submitListener.activity.progressTask.stopProgressDialog();
		submitListener.activity.submitButton.setEnabled(true);
		LogUtils.i("NET_LoanApply_Goods:" + result.result);
		String data = result.result;
		JSONObject response = JsonParser.parseWrappedJson(data);
		// optString yields an empty string when RESP is absent, which takes the else branch.
		String resp = response.optString("RESP");
		if ("000".equals(resp)) {
			ToastUtils.showToast(submitListener.activity, "申请成功！");
		}else {
			CommonUtils.handleResponse(submitListener.activity, data);
		}
	}
}

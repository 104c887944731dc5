/*
 * Handles the quick-cash permission reply for CashActivity, and both outcomes close the progress
 * dialog. A "000" reply with AUTHFLAG "S" opens the cash screen through startCashType with type
 * "T0". Any other AUTHFLAG shows a toast, and non-"000" codes go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

import org.json.JSONObject;

class CashAuthCallback2 extends RequestCallBack<String> {
	final CashActivity activity;

	CashAuthCallback2(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e("NET_QueryCashAuth:" + msg);
		Message.obtain();
		activity.progressTask.stopProgressDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		activity.progressTask.stopProgressDialog();
		LogUtils.i("NET_QueryCashAuth:" + info.result);
		JSONObject json = JsonParser.parseJsonObject(info.result);
		// If parseJsonObject yields null, the optString call throws, and the catch below shows the
		// generic 查询失败 toast instead of crashing.
		try {
			if ("000".equals(json.optString("RESP"))) {
				if ("S".equals(json.optString("AUTHFLAG"))) {
					activity.startCashType(json, "T0");
				} else {
					ToastUtils.showToast(activity, "您没有快速取现权限，请联系客服！");
				}
			} else {
				CommonUtils.handleResponse(activity, json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "查询失败", Toast.LENGTH_SHORT).show();
		}
	}
}

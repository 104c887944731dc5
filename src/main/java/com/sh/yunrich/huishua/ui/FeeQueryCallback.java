/*
 * Handles the fee quote reply for CashTypeActivity. A "000" reply shows FEEAMT in feeView, other
 * codes go to CommonUtils.showError under 获取手续费, and any exception ends in a 查询失败 toast.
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

import org.json.JSONObject;

class FeeQueryCallback extends RequestCallBack<String> {
	final CashTypeActivity activity;

	FeeQueryCallback(CashTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On network failure the error is only logged, and feeView keeps its previous text.
		LogUtils.e("NET_QueryCashAuth:" + msg);
		Message.obtain();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.i("NET_QueryFeeAuth:" + info.result);
		// Parsing sits inside the try, so a null parse result ends in the toast rather than a
		// crash.
		try {
			JSONObject json = JsonParser.parseJsonObject(info.result);
			if ("000".equals(json.optString("RESP"))) {
				String feeAmt = json.optString("FEEAMT");
				activity.feeView.setText(feeAmt);
			} else {
				CommonUtils.showError(activity, json.toString(), "获取手续费");
			}
		} catch (Exception e) {
			Toast.makeText(activity, "查询失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}

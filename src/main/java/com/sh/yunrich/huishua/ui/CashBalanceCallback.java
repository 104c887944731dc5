/*
 * Handles the balance reply for CashTypeActivity. A "000" reply keeps the parsed JSON in
 * accountJson and its text in personInfo, shows ACCTAVL with a 元 suffix, clears the amount field,
 * sets the numeric balance and calls showAccountInfo. Any other code goes to
 * CommonUtils.showError.
 */
package com.sh.yunrich.huishua.ui;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

class CashBalanceCallback extends RequestCallBack<String> {
	final CashTypeActivity activity;

	CashBalanceCallback(CashTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		LogUtils.i("NET_PersonMsg error" + exception + "  " + msg);
		ToastUtils.showToast(activity, "查询失败，请重试！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.i("NET_PersonMsg:" + info.result);
		String result = info.result;
		// accountJson is overwritten even when RESP is not "000".
		activity.accountJson = JsonParser.parseWrappedJson(result);
		if ("000".equals(activity.accountJson.optString("RESP"))) {
			activity.personInfo = activity.accountJson.toString();
			String ACCTAVL = activity.accountJson.optString("ACCTAVL");
			activity.allMoneyView.setText(ACCTAVL + "元");
			activity.amountEdit.setText("");
			// An empty ACCTAVL counts as 0. For example, "12.50" gives balance 12.5, while
			// non-numeric text makes parseDouble throw NumberFormatException.
			activity.balance = Double.parseDouble(TextUtils.isEmpty(ACCTAVL) ? "0" : ACCTAVL);
			activity.showAccountInfo();
		} else {
			CommonUtils.showError(activity, result.toString(), "查询余额");
		}
	}
}

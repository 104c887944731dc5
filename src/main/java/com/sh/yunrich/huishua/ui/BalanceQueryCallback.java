/*
 * Handles the balance reply for CashActivity. Both outcomes first stop the pull-to-refresh
 * spinner. A reply whose RESP is "000" puts ACCTAVL into moneyView, and other codes go to
 * CommonUtils.showError under the label 查询余额.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

class BalanceQueryCallback extends RequestCallBack<String> {
	final CashActivity activity;

	BalanceQueryCallback(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		activity.refreshLayout.setRefreshing(false);
		LogUtils.i("NET_PersonMsg error" + exception + "  " + msg);
		ToastUtils.showToast(activity, "查询失败，请重试！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		activity.refreshLayout.setRefreshing(false);
		LogUtils.i("NET_PersonMsg:" + info.result);
		String result = info.result;
		// personalInfo is replaced by every successful reply, even one whose RESP is not "000".
		activity.personalInfo = JsonParser.parseWrappedJson(result);
		if ("000".equals(activity.personalInfo.optString("RESP"))) {
			activity.moneyView.setText(activity.personalInfo.optString("ACCTAVL"));
		} else {
			CommonUtils.showError(activity, result.toString(), "查询余额");
		}
	}
}

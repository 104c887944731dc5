/*
 * Handles one page of the cash-out log query, and both outcomes close the progress dialog. A "000"
 * reply updates totalCount, adds TOTALAMT to the running totalAmount and refreshes the count and
 * total labels. It then posts the CASHLOGLIST text to activity.handler as message 2, where
 * CashRecordsHandler stores it. Other codes go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class CashRecordsQueryCallback extends RequestCallBack<String> {
	final CashRecordsActivity activity;

	CashRecordsQueryCallback(CashRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressTask.stopProgressDialog();
		LogUtils.d("NET_QueryCashLog error:" + msg);
		error.printStackTrace();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		activity.progressTask.stopProgressDialog();
		LogUtils.i("NET_QueryCashLog:" + info.result);
		JSONObject json = JsonParser.parseJsonObject(info.result);
		// A reply that parseJsonObject cannot turn into JSON is ignored without any message.
		if (json == null) {
			return;
		}
		if ("000".equals(json.optString("RESP"))) {
            // parseInt and parseFloat throw if TOTALNUM or TOTALAMT is missing or not numeric.
            activity.totalCount = Integer.parseInt(json.optString("TOTALNUM"));
            // totalAmount accumulates across pages. For example, pages with TOTALAMT 100 then 50
            // display 150.0元.
            activity.totalAmount = activity.totalAmount +Float.parseFloat(json.optString("TOTALAMT"));
			String records = json.optString("CASHLOGLIST");
            // For example, totalCount 23 on pageNum 2 displays 共23笔,2/3页.
            activity.countView.setText("共"+activity.totalCount+"笔,"+activity.pageNum+"/"+(int)Math.ceil(activity.totalCount / 10f)+"页");
            activity.totalMoneyView.setText(activity.totalAmount+"元");
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = records;
            activity.handler.sendMessage(msg);
		} else {
			CommonUtils.handleResponse(activity.context, json.toString());
		}
	}
}

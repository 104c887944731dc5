/*
 * HTTP callback for the cash-log query of FragmentQxDetail. Both outcomes close the fragment's
 * progress dialog first. A RESP of "000" sets the count from TOTALNUM, adds TOTALAMT to the
 * running total and refreshes the summary labels. It then posts the raw CASHLOGLIST string as
 * message 2, which QxDetailHandler parses and saves. Any other reply goes to
 * CommonUtils.handleResponse.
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

class QxCashLogCallback extends RequestCallBack<String> {
	final FragmentQxDetail detail;


	QxCashLogCallback(FragmentQxDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
        detail.frameTask.stopProgressDialog();
		LogUtils.d("NET_QueryCashLog error:" + msg);
		error.printStackTrace();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
        detail.frameTask.stopProgressDialog();
		LogUtils.i("NET_QueryCashLog:" + responseInfo.result);
		// A reply that cannot be parsed is ignored.
		JSONObject jsonObj = JsonParser.parseJsonObject(responseInfo.result);
		if (jsonObj == null) {
			return;
		}
		if ("000".equals(jsonObj.optString("RESP"))) {
			// This query reads its count from TOTALNUM, while the transaction query uses TOTALCNT.
			// parseInt and parseFloat throw on a missing or non-numeric value.
			detail.count = Integer.parseInt(jsonObj.optString("TOTALNUM"));
			// The amount is added to the previous total, so the total keeps growing as pages load
			// until it is set back to zero.
			detail.totalamt = Float.parseFloat(jsonObj.optString("TOTALAMT"))+detail.totalamt;
			String cashLogList = jsonObj.optString("CASHLOGLIST");
			// The page count rounds up by tens: count 10 gives 1 page and 11 gives 2. It shares
			// pageNum and count with QxDetailLoadListener's end-of-list check.
			detail.tv_count.setText("共"+detail.count+"笔,"+detail.pageNum+"/"+(int) Math.ceil((float) detail.count / 10f)+"页");
			detail.tv_totle_money.setText(detail.totalamt+"元");
			Message msg = Message.obtain();
			// QxDetailHandler acts only on message code 2, so this value and the handler's case
			// must stay in step.
			msg.what = 2;
			msg.obj = cashLogList;
			detail.mHandler.sendMessage(msg);
		} else{
			CommonUtils.handleResponse(detail.getActivity(), jsonObj.toString());
		}
	}

}

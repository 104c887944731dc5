/*
 * HTTP callback for the transaction query of FragmentJiaoYiDetail. Both outcomes close the
 * fragment's progress dialog. A reply whose RESP is "000" sets the total count, adds the page
 * amount to the running total and updates the summary labels. It then posts the raw ORDLOGLIST
 * string to the fragment's handler as message 1 for parsing. Any other RESP goes to the shared
 * error display.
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

class JiaoYiDetailQueryCallback extends RequestCallBack<String> {

	final FragmentJiaoYiDetail detail;

	JiaoYiDetailQueryCallback(FragmentJiaoYiDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("NET_QueryTrans error:" + msg);
		detail.frameTask.stopProgressDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		detail.frameTask.stopProgressDialog();
		LogUtils.i("NET_QueryTrans:" + responseInfo.result);
		JSONObject rspJson = JsonParser.parseJsonObject(responseInfo.result);
		if (rspJson == null) {
			return;
		}
		// The parsed object is turned back into text and parsed again, and that same text is what
		// the error display receives.
		String s = rspJson.toString();
		try {
			JSONObject obj = new JSONObject(s);
			if("000".equals(obj.optString("RESP"))){
				detail.count = Integer.parseInt(obj.optString("TOTALCNT"));
				// totalamt adds up across pages instead of being replaced, so it keeps growing
				// until someone sets it back to zero.
				detail.totalamt = Float.parseFloat(obj.optString("TOTALAMT"))+detail.totalamt;
				String jiaoyiList = obj.optString("ORDLOGLIST");
				// The page total is count/10 rounded up: 23 records gives ceil(2.3) = 3, shown as
				// "共23笔,1/3页" on page 1.
				detail.tv_count.setText("共"+detail.count+"笔,"+detail.pageNum+"/"+(int) Math.ceil((float) detail.count / 10f)+"页");
				detail.tv_totle_money.setText(detail.totalamt+"元");
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = jiaoyiList;
				detail.mHandler.sendMessage(msg);
			}else{
				CommonUtils.showError(detail.getActivity(), s,"获取交易数据");
			}
		} catch (Exception e) {
			// A missing or non-numeric TOTALCNT or TOTALAMT throws, and the exception is only
			// printed. Fields assigned before the failure keep their new values.
			e.printStackTrace();
		}

	}

}

/*
 * Handles the reply to FragmentCash's cash authorization query. Both outcomes close the fragment's
 * progress dialog, and a parsed reply is stored in the fragment's authMap. A RESP of "000" opens
 * CashTypeAct for a result under request code 601, passing the reply's AUTHFLAG and the fragment's
 * cashType. Other codes go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

import java.util.Map;

class CashAuthCallback extends RequestCallBack<String> {
	final FragmentCash owner;

	CashAuthCallback(FragmentCash fragmentCash) {
		this.owner = fragmentCash;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e("NET_QueryCashAuth:" + msg);
		Message handlerMsg = Message.obtain();
		owner.frameTask.stopProgressDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		owner.frameTask.stopProgressDialog();
		LogUtils.i("NET_QueryCashAuth:" + responseInfo.result);
		// A reply that cannot be parsed is ignored.
		JSONObject rspJson = JsonParser.parseJsonObject(responseInfo.result);
		if (rspJson == null) {
			return;
		}
		// The parsed object is turned back into text so fastjson can rebuild it as a Map. authMap
		// is replaced even when RESP is not "000".
		String rsp = rspJson.toString();
		try {
			owner.authMap = (Map) JSON.parse(rsp);
			// RESP is compared as a string, so a numeric 0 in the reply would not match "000".
			if ((owner.authMap.containsKey("RESP"))
					&& "000".equals(owner.authMap.get("RESP"))) {
				
					Intent cashIntent = new Intent(owner.getActivity(),
							CashTypeAct.class);
					cashIntent.putExtra("AUTHFLAG", (String) owner.authMap.get("AUTHFLAG"));
					cashIntent.putExtra("CashType", owner.cashType);
					owner.startActivityForResult(cashIntent, 601);
				
			} else {
				CommonUtils.handleResponse(owner.getActivity(), rsp);
				owner.frameTask.stopProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(owner.getActivity(), "查询失败", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Handles the personal-info reply for FragmentCash. The progress dialog is closed on both
 * outcomes, and the parsed reply is stored in persionInfoMap. A RESP of "000" lets the fragment
 * fill in its user fields through setUserInfo; other RESP values go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

import java.util.Map;

class CashPersonInfoCallback extends RequestCallBack<String> {
	final FragmentCash owner;

	CashPersonInfoCallback(FragmentCash fragmentCash) {
		this.owner = fragmentCash;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		LogUtils.e(msg);
		owner.frameTask.stopProgressDialog();

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.i(responseInfo.result);
		owner.frameTask.stopProgressDialog();

		JSONObject rspJson = JsonParser.parseJsonObject(responseInfo.result);
		// A reply that cannot be parsed is ignored.
		if (rspJson == null) {
			return;
		}
		String rsp = rspJson.toString();

		try {
			owner.persionInfoMap = (Map) JSON.parse(rsp);
			// A reply without RESP is dropped silently, but the map is still kept in
			// persionInfoMap.
			if (owner.persionInfoMap != null
					&& owner.persionInfoMap.containsKey("RESP")) {
				if ("000".equals(owner.persionInfoMap.get("RESP"))) {
					owner.setUserInfo();
				} else {
					CommonUtils.handleResponse(owner.getActivity(), rsp);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

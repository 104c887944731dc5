/*
 * Handles the fee query reply for FragmentCash. On RESP "000" the FEEAMT text is shown in
 * tv_poundage as it stands; otherwise CommonUtils.showError reports the reply. Only the failure
 * path closes the fragment's progress dialog.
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

class CashFeeCallback extends RequestCallBack<String> {
	final FragmentCash owner;

	CashFeeCallback(FragmentCash fragmentCash) {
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
		LogUtils.i("NET_QueryFeeAuth:" + responseInfo.result);
		JSONObject rspJson;
		try {
			rspJson = JsonParser.parseJsonObject(responseInfo.result);
			// If parseJsonObject returns null, this dereference throws and the catch below shows
			// the toast.
			String rspCode = rspJson.optString("RESP");
			if ("000".equals(rspCode)) {
				// optString yields an empty string when FEEAMT is absent, so the label is cleared
				// rather than left stale.
				String feeAmt = rspJson.optString("FEEAMT");
				owner.tv_poundage.setText(feeAmt);
			} else {
				CommonUtils.showError(owner.getActivity(), rspJson.toString(),
						"获取手续费");
			}
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), "查询失败", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

}

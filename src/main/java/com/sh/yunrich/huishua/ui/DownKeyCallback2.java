/*
 * Handles the key download reply for DownLoadKeyAct and starts the device side of setup. A RESP of
 * "000" without PID saves the terminal details to preferences and sends them to the reader with
 * code 275. A reply with PID stores the key and parameter data on the activity, sizes the progress
 * bar and calls checkMainKey, which begins the step chain that DownLoadKeyHandler drives. Other
 * RESP values go to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.devices.ReaderResponseData;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.ToastUtils;

import org.json.JSONObject;

class DownKeyCallback2 extends RequestCallBack<String> {
	final DownLoadKeyAct activity;

	DownKeyCallback2(DownLoadKeyAct downLoadKeyAct) {
		this.activity = downLoadKeyAct;
	}

	@Override
	public void onFailure(HttpException e, String s) {

		e.printStackTrace();
		LogUtils.i("NET_DownKey_Goods: error :" + s);
		ToastUtils.showToast(this.activity, "秘钥下装失败，请退出页面重试");
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LogUtils.i("NET_DownKey_Goods:" + info.result);
		try {
			// new JSONObject throws on bad text instead of returning null, so a malformed reply
			// ends in the catch below and only its stack trace is printed.
			JSONObject resultJson = new JSONObject(info.result);
			if (resultJson != null
					&& resultJson.optString("RESP").equals("000")) {
				if (!resultJson.has("PID")) {
					// The bind flag is removed and the three ids are written before the single
					// commit. getString throws if POSDEVID, POSID or FILLCODE is missing, and in
					// that case nothing is committed here.
					activity.preferencesEditor.remove("HuiShua_bindDevice");
					activity.preferencesEditor.putString("HuiShua_posdevid",
							resultJson.getString("POSDEVID"));
					activity.preferencesEditor.putString("HuiShua_posid",
							resultJson.getString("POSID"));
					activity.preferencesEditor.putString("HuiShua_fillcode",
							resultJson.getString("FILLCODE"));
					activity.preferencesEditor.commit();
					ReaderResponseData responseData = new ReaderResponseData();
					responseData.setLabel("000001");
					responseData.setExtra("000001");
					// The reader receives the four fields joined by "|", for example
					// "D1|P1|F1|Shop", encoded with the platform default charset.
					StringBuilder infoBuilder = new StringBuilder();
					infoBuilder.append(resultJson.get("POSDEVID")).append("|");
					infoBuilder.append(resultJson.get("POSID")).append("|");
					infoBuilder.append(resultJson.get("FILLCODE")).append("|");
					infoBuilder.append(resultJson.get("MERNAME"));

					// 特定包名时设置设备显示文字
					if (activity.getPackageName().equals("com.sh.yunrich.huifu")) {
						responseData
								.setValue("示例钱包\n支付 * 理财 * 贷款");
					}

					responseData.setBytes(infoBuilder.toString().getBytes());
					activity.deviceManager.sendTo(responseData, 275);
				} else {
					// The 9016 array becomes keyArrayA and the 9015 array becomes keyArrayB;
					// DownLoadKeyHandler later walks each of them item by item.
					activity.posId = resultJson.optString("PID");
					activity.keyInfo = resultJson.optJSONObject("9006");
					activity.resultInfo = resultJson.optJSONObject("9009");
					activity.preferencesEditor.putString(
							"HuiShua_printName",
							activity.resultInfo.optString("PRTNAME"));
					activity.preferencesEditor.commit();
					activity.keyArrayA = resultJson.optJSONArray("9016");
					activity.keyArrayB = resultJson.optJSONArray("9015");

					// The maximum is 5 plus twice the length of keyArrayA; for example, 3 entries
					// give 11 steps.
					activity.progressStep = 5 + activity.keyArrayA.length()
							+ activity.keyArrayA.length();
					activity.progressBar.setMax(activity.progressStep);
					activity.checkMainKey();
				}

			} else {
				CommonUtils.handleResponse(activity, info.result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

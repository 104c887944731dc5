/*
 * Finishes the sign-in request on M35DeviceActivity. A "RESP" of "000" with "PID" stores key
 * fields on the activity and calls processKeys; "000" without "PID" saves device IDs to
 * preferences and sends them to the reader with code 275. Any other reply, a network failure or an
 * exception closes the progress dialog and shows the sign-in failed toast.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import com.sh.yunrich.huishua.devices.ReaderResponseData;
import com.sh.yunrich.huishua.util.ToastUtils;

class SignInCallBack extends RequestCallBack<String> {
    final M35DeviceActivity activity;

    SignInCallBack(M35DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        LogUtils.i("NET_DownKey_Goods: error :" + msg);
        activity.progressTask.stopProgressDialog();
        ToastUtils.showToast(activity, "签到失败！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // 响应中含有密钥数据，不记录内容
        LogUtils.i("NET_DownKey_Goods: response received");
        // Parse errors, and keys missing for getString or get, throw JSONException here and land
        // in the shared failure path below.
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            if (json != null && json.optString("RESP").equals("000")) {
                // These fields use opt lookups, so absent entries become null or empty instead of
                // throwing, unlike the getString calls in the other branch.
                if (json.has("PID")) {
                    activity.posId = json.optString("PID");
                    activity.mainKeyJson = json.optJSONObject("9006");
                    activity.keyJson = json.optJSONObject("9009");
                    activity.firstArray = json.optJSONArray("9016");
                    activity.secondArray = json.optJSONArray("9015");
                    activity.processKeys();
                } else {
                    // Any stored "HuiShua_bindDevice" is removed and the three new values are
                    // staged; nothing is written until commit.
                    activity.prefsEditor.remove("HuiShua_bindDevice");
                    activity.prefsEditor.putString("HuiShua_posdevid", json.getString("POSDEVID"));
                    activity.prefsEditor.putString("HuiShua_posid", json.getString("POSID"));
                    activity.prefsEditor.putString("HuiShua_fillcode", json.getString("FILLCODE"));
                    activity.prefsEditor.commit();

                    ReaderResponseData data = new ReaderResponseData();
                    data.setLabel("000001");
                    data.setExtra("000001");
                    // Fields are joined with "|" in the fixed order POSDEVID, POSID, FILLCODE,
                    // MERNAME; for example values A, B, C and D give "A|B|C|D".
                    String t = json.get("POSDEVID") + "|" + json.get("POSID") + "|" + json.get("FILLCODE") + "|" + json.get("MERNAME");
                    data.setBytes(t.getBytes());
                    activity.deviceManager.sendTo(data, 275);
                }
            } else {
                activity.progressTask.stopProgressDialog();
                ToastUtils.showToast(activity, "签到失败！");
            }
        } catch (Exception e) {
            activity.progressTask.stopProgressDialog();
            ToastUtils.showToast(activity, "签到失败！");
            e.printStackTrace();
        }
    }
}

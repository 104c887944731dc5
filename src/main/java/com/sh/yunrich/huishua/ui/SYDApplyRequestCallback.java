/*
 * Completes an SYD apply submission. Both outcomes stop the progress dialog and re-enable the
 * submit button so the form can be sent again. A RESP of 000 shows RESPDESC in an alert dialog,
 * and any other RESP goes to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.util.CommonUtils;

import org.json.JSONObject;

class SYDApplyRequestCallback extends RequestCallBack<String> {
    final SYDApplyACT activity;

    SYDApplyRequestCallback(SYDApplyACT activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.mainFrameTask.stopProgressDialog();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.mainFrameTask.stopProgressDialog();
        LogUtils.i(responseInfo.result);
        activity.submitButton.setEnabled(true);
        String result = responseInfo.result;
        try {
            // A reply that is not valid JSON is caught below and only logged, after the progress
            // dialog and button have already been reset.
            JSONObject jObject = new JSONObject(result);
            String resp = jObject.optString("RESP");
            if ("000".equals(resp)) {
                // 提交成功展示dialog
                AlertdialogShow.newInstance(activity.getString(R.string.alert),
                        jObject.optString("RESPDESC"),
                        "确定",
                        "ALERT").show(activity.getSupportFragmentManager(), "dialog");
            }
            else {
                CommonUtils.handleResponse(activity, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Completes the personal-info request for PersonalActivity: the progress dialog is closed first on
 * either outcome, a failure logs and shows a "query failed, please retry" toast, and a success
 * logs timing and body, then stores the parsed result in personalInfo.
 */
package com.sh.yunrich.huishua.ui;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

class PersonalInfoCallBack extends RequestCallBack<String> {

    final PersonalActivity activity;
    final long startTime;

    PersonalInfoCallBack(PersonalActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.frameTask.stopProgressDialog();
        LogUtils.i("NET_PersonMsg error" + error + "  " + msg);
        ToastUtils.showToast(activity, "查询失败，请重试！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.frameTask.stopProgressDialog();
        long endTime = System.currentTimeMillis();
        Log.i("Time", "" + (endTime - startTime));
        LogUtils.i("NET_PersonMsg:" + responseInfo.result);
        String jsonString = responseInfo.result;
        // The field is assigned before showBalance is called, so anything that method reads from
        // personalInfo reflects this response.
        activity.personalInfo = JsonParser.parseWrappedJson(jsonString);
        activity.showBalance();
    }
}

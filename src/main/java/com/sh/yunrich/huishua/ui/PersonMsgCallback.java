/*
 * Handles the reply to a person-information HTTP request made by CertifyActivity. Either way the
 * activity's progress dialog is stopped first. A failure shows a retry toast, and a success stores
 * the parsed reply on the activity and then asks the activity to display it.
 */
package com.sh.yunrich.huishua.ui;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.JsonParser;
import com.sh.yunrich.huishua.util.ToastUtils;

class PersonMsgCallback extends RequestCallBack<String> {

    final CertifyActivity activity;
    /**
     * Wall-clock milliseconds taken when the request was sent; onSuccess logs the elapsed time
     * against this value.
     */
    final long startTime;

    PersonMsgCallback(CertifyActivity activity, long startTime) {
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
        String info;

        Log.i("Time", (System.currentTimeMillis() - startTime) + "");

        info = responseInfo.result;
        LogUtils.i("NET_PersonMsg:" + info);
        activity.personInfo = JsonParser.parseWrappedJson(info).toString();
        activity.showPersonInfo();
    }
}

/*
 * Request callback that only logs: a failure prints the stack trace and logs the message, and a
 * success logs the response body.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class LoggingCallBack extends RequestCallBack<String> {
    final M35DeviceActivity activity;

    LoggingCallBack(M35DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        LogUtils.i("NET_DownKey_Goods: error :" + msg);

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("NET_DownKey_Goods:" + responseInfo.result);
    }
}

/*
 * xUtils request callback for the key download call that only logs: failures print the stack trace
 * and the message, success logs the response body, and neither touches the activity.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class DownKeyCallback extends RequestCallBack<String> {

    final DownLoadKeyAct activity;

    DownKeyCallback(DownLoadKeyAct act) {
        activity = act;
    }

    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        LogUtils.i("NET_DownKey_Goods: error :" + msg);

    }

    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        LogUtils.i("NET_DownKey_Goods:" + responseInfo.result);
    }

}

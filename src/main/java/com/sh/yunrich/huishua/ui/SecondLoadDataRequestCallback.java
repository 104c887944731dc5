/*
 * Reacts to the second data-load request. RESP 000 shows the activity's finish dialog. Any other
 * reply passes the text returned by CommonUtils.handleResponse to deliverMessage, and a network
 * failure delivers a fixed failure message.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class SecondLoadDataRequestCallback extends RequestCallBack<String> {
    final SecondLoadDataAct activity;

    SecondLoadDataRequestCallback(SecondLoadDataAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        SecondLoadDataAct.deliverMessage(this.activity, "网络请求失败！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.getSharedPreferences("userInfo", 0).edit();
        String result = responseInfo.result;
        // The reply is unwrapped by JsonParser.parseWrappedJson before RESP is read.
        JSONObject jsonObject = JsonParser.parseWrappedJson(result);
        if ("000".equals(jsonObject.optString("RESP"))) {
            this.activity.showFinishDialog();
        }
        else {
            SecondLoadDataAct.deliverMessage(this.activity, CommonUtils.handleResponse(this.activity, result));
        }
    }
}

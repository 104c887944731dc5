/*
 * Completes the personal-details request for Personaldetails: both outcomes close the activity's
 * progress dialog, a failure only logs, and a success logs elapsed time and body, unwraps the JSON
 * with JsonParser.parseWrappedJson and passes it to showPersonData.
 */
package com.sh.yunrich.huishua.ui;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

import com.sh.yunrich.huishua.util.JsonParser;

class PersonalDetailsCallBack extends RequestCallBack<String> {

    final Personaldetails activity;
    final long startTime;

    PersonalDetailsCallBack(Personaldetails activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i("NET_PersonMsg error" + error + "  " + msg);
        activity.frameTask.stopProgressDialog();
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds since the startTime passed in by the caller; e.g. 1200 to 1850 logs
        // "650".
        Log.i("Time", "" + (endTime - startTime));
        activity.frameTask.stopProgressDialog();
        LogUtils.i("NET_PersonMsg:" + responseInfo.result);
        JSONObject jsonObject = JsonParser.parseWrappedJson(responseInfo.result);
        activity.showPersonData(jsonObject);
    }
}

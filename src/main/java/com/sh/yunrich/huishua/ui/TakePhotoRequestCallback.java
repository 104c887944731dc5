/*
 * Handles a photo upload reply. On RESP 000 it marks the activity as uploaded, saves that flag in
 * prefs keyed by the activity's flag, and shows success. Other replies and network failures show
 * an alert.
 */
package com.sh.yunrich.huishua.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class TakePhotoRequestCallback extends RequestCallBack<String> {
    final TakePhoto activity;

    TakePhotoRequestCallback(TakePhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showAlert("网络请求失败！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject jsonObject = JsonParser.parseWrappedJson(responseInfo.result);
        // A null result from parseWrappedJson ends here with no alert.
        if (jsonObject != null) {
            if ("000".equals(jsonObject.optString("RESP"))) {
                activity.isUploading = true;
                // The key is the flag as text, so flag 3 stores true under "3".
                activity.prefsEditor.putBoolean("" + activity.flag,
                        activity.isUploading);
                activity.prefsEditor.commit();
                activity.showUploadSuccess();
            }
            else {
                String msg = CommonUtils.handleResponse(activity, responseInfo.result);
                activity.showAlert(msg);
            }
        }
    }
}

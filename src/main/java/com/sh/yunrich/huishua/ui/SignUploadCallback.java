/*
 * Completes the signature upload. Both outcomes re-enable the submit button and stop the progress
 * dialog, and a failure also shows a retry toast. A RESP 000 reply recycles both signature
 * bitmaps, saves hasUpLoadSign as true and replaces the sign screen with the electronic receipt
 * preview. Any other RESP goes to CommonUtils.handleResponse.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import org.json.JSONObject;

class SignUploadCallback extends RequestCallBack<String> {
    final SignAct activity;
    /**
     * This bitmap is held apart from activity.bitmap. Both are recycled on success, after which
     * neither can be drawn again.
     */
    final Bitmap bitmap;

    SignUploadCallback(SignAct activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.bt_submit.setEnabled(true);
        this.activity.progressTask.stopProgressDialog();
        Toast.makeText(this.activity, "网络请求失败，请重新发送！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.bt_submit.setEnabled(true);
        activity.progressTask.stopProgressDialog();
        LogUtils.i(responseInfo.result);
        JSONObject jsonObject = JsonParser.parseJsonObject(responseInfo.result);
        // An unparseable reply leaves the screen open with no message.
        if (jsonObject == null) {
            return;
        }
        String resp = jsonObject.optString("RESP");
        if ("000".equals(resp)) {
            if (activity.bitmap != null) {
                activity.bitmap.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            // The flag is committed before the screen changes, so it is stored once this activity
            // finishes.
            activity.hasUploaded = true;
            activity.prefsEditor.putBoolean("hasUpLoadSign",
                    activity.hasUploaded);
            activity.prefsEditor.commit();
            // 上传成功进入电子小票页
            Intent intent = new Intent(activity, ElectronicPreviewAct.class);
            intent.putExtra("From", "");
            activity.startActivity(intent);
            activity.finish();
        }
        else {
            CommonUtils.handleResponse(activity, jsonObject.toString());
        }
    }
}

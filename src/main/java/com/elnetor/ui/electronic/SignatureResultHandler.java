/*
 * Handles the upload reply that ElectronicSignatureActivity posts as a Message. A reply whose RESP
 * is "isCheck" is first replaced by the JSON decrypted from its WebMsg field. If result is
 * "success" and the url is not blank, the activity's own intent is reused to start
 * ElectronicChoiceActivity with the url and the last signature bitmap. Otherwise the server's
 * message is shown, or a generic network-error toast if there is none.
 */
package com.elnetor.ui.electronic;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sh.yunrich.huishua.util.CryptoUtils;
import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class SignatureResultHandler extends Handler {
    private final ElectronicSignatureActivity activity;

    SignatureResultHandler(ElectronicSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only JSONObject replies go on; arrays and any other objects are ignored.
        if (!(msg.obj instanceof JSONArray) && msg.obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (jsonObject != null
                    && jsonObject.optString("RESP").equals("isCheck")) {
                try {
                    // If decryption or parsing fails, a toast asks the user to check the phone's
                    // clock, and the encrypted object is kept and checked below as it is.
                    jsonObject = new JSONObject(CryptoUtils.decryptMinute(
                            jsonObject.optString("WebMsg")
                            , "YOUR_WEBMSG_KEY"));
                } catch (Exception e) {
                    MyToast.showToast(activity.context, "解析数据错误，请检查您的手机时间！", 0);
                    e.printStackTrace();
                }
            }
            if (jsonObject.optString("result").equals("success")) {// 提交成功
                activity.redirectUrl = jsonObject
                        .optString("url");
                try {
                    // A blank url leaves a successful reply with no visible effect.
                    if (activity.redirectUrl
                            .trim().length() > 0) {
                        activity.intent.setClass(
                                activity.context,
                                ElectronicChoiceActivity.class);
                        activity.intent
                                .putExtra(
                                        "urlImage",
                                        activity.redirectUrl);
                        // get(size - 1) throws on an empty list. The catch below then stops the
                        // step, so the choice screen is not started.
                        activity.intent
                                .putExtra(
                                        "bitmap",
                                        activity.bitmapList
                                                .get(activity.bitmapList
                                                        .size() - 1));
                        // Request code 1280; whatever comes back goes to
                        // ElectronicSignatureActivity.onActivityResult, which forwards it and
                        // finishes.
                        activity.startActivityForResult(
                                activity.intent, 1280);

                        String payment = activity.intent.getStringExtra("payment");
                        // With a "YZF" payment the signing screen closes at once. Otherwise it
                        // waits for the child's result.
                        if (!TextUtils.isEmpty(payment) && payment.equals("YZF")) {
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // "errMsg" is preferred, and the trimmed "Msg" is the fallback when "errMsg" is
                // absent. If both are empty, the generic network-error toast is shown.
                if (!TextUtils.isEmpty(jsonObject.optString(
                        "errMsg",
                        jsonObject.optString("Msg")
                                .trim()))) {
                    MyToast.showToast(
                            activity.context,
                            jsonObject.optString(
                                    "errMsg",
                                    jsonObject.optString("Msg")),
                            Toast.LENGTH_SHORT);
                } else {
                    MyToast.showToast(activity.context,
                            "网络错误，请重试！", Toast.LENGTH_SHORT);
                }
            }
        }
    }
}

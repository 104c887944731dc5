/*
 * Handles the SMS reply on the UI thread for ElectronicPhoneNumberActivity.
 */
package com.elnetor.ui.electronic;

import android.app.AlertDialog;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONObject;

class SmsResultRunnable implements Runnable {
    final ElectronicPhoneNumberActivity activity;
    private final Object response;

    SmsResultRunnable(ElectronicPhoneNumberActivity activity, Object response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        JSONObject localObject = (JSONObject) response;
        // A RESP of "000" shows a success toast and closes the screen. Any other RESP opens a
        // dialog with RESPDESC, whose "退出" button closes the screen through FinishDialogListener.
        if (localObject.optString("RESP")
                .equals("000")) {
            MyToast.showToast(activity.context, "发送成功！", 2);
            activity.finish();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    activity.context).setTitle("提示")
                    .setMessage(localObject.optString("RESPDESC"))
                    .setNegativeButton("退出", new FinishDialogListener(this));
            dialogBuilder.show();
        }
    }
}

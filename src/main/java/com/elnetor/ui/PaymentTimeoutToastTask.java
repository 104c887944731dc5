/*
 * Shows a long toast saying the request timed out and the client could not connect to the server,
 * using the activity's stored context.
 */
package com.elnetor.ui;

import android.widget.Toast;

import com.elnetor.widget.MyToast;

class PaymentTimeoutToastTask implements Runnable {
    final PaymentInformationActivity activity;

    PaymentTimeoutToastTask(PaymentInformationActivity fa) {
        activity = fa;
    }

    @Override
    public void run() {
        MyToast.showToast(activity.context,
                "请求超时，客户与服务器连接失败!",
                Toast.LENGTH_LONG);
    }
}

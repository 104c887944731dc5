/*
 * Test send on the device screen: when connected, it wraps "你好" in a ReaderResponseData with label
 * and extra "000000" and sends it with code 322; otherwise a toast asks the user to connect the
 * device first.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

import com.sh.yunrich.huishua.devices.ReaderResponseData;
import com.sh.yunrich.huishua.util.ToastUtils;

class SendDataClickListener implements View.OnClickListener {
    final M35DeviceActivity activity;

    SendDataClickListener(M35DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deviceManager.isConnected()) {
            ReaderResponseData data = new ReaderResponseData();
            data.setLabel("000000");
            data.setExtra("000000");
            String t = "你好";
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            data.setBytes(t.getBytes());
            activity.deviceManager.sendTo(data, 322);
        } else {
            ToastUtils.showToast(activity.getBaseContext(), "请连接设备后再试！");
        }
    }
}

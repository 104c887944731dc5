/*
 * Handler on DeviceInfoActivity that completes an ignore-device request: for what 321 it stops the
 * progress dialog, deletes the stored terminal whose serial is in DeviceSN, closes the activity
 * and toasts the serial.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;

import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.util.ToastUtils;

class IgnoreDeviceHandler extends Handler {
    final DeviceInfoActivity activity;

    IgnoreDeviceHandler(DeviceInfoActivity deviceInfoActivity) {
        this.activity = deviceInfoActivity;
    }

    public void dispatchMessage(Message msg) {
        // Normal dispatch to callbacks and handleMessage runs first; the switch adds to it rather
        // than replacing it.
        super.dispatchMessage(msg);

        switch (msg.what) {
            case 321:
                activity.frameTask.stopProgressDialog();

                String deviceSN = activity.preferences.getString("DeviceSN", "");
                TerminalsDataBases.deletDeviceBySN(deviceSN);
                activity.finish();
                ToastUtils.showToast(activity.getBaseContext(), "忽略设备" + deviceSN + "成功");
                return;
            default:
                return;
        }
    }
}

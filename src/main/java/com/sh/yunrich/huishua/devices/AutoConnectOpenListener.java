/*
 * Handles the outcome of an automatic reader connection for a known Device, and acts only while
 * the owner's progress task still reports an active state. On failure it closes the dialog, shows
 * a toast and opens the manufacturer chooser. On success it stores the device in preferences and
 * in the terminal database, then requests user data with the original request id.
 */
package com.sh.yunrich.huishua.devices;

import android.widget.Toast;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;

// 自动连接蓝牙接口回调实现
class AutoConnectOpenListener implements BasicReaderListeners.OpenDeviceListener {
    final Device device;
    final int requestId;
    final LianDiReaderManager owner;

    AutoConnectOpenListener(LianDiReaderManager owner, Device device,
            int requestId) {
        this.owner = owner;
        this.device = device;
        this.requestId = requestId;
    }

    @Override
    public void openFail() {
        if (owner.progressTask.getState()) {
            owner.progressTask.stopProgressDialog();
            Toast.makeText(owner.context, "设备自动连接失败,请选择设备",
                    Toast.LENGTH_SHORT).show();
            owner.openFactoryChooser();
        }
    }

    @Override
    public void openSucc() {
        if (owner.progressTask.getState()) { // 如果progress dialog 已经取消,则不再连接设备
            owner.prefsEditor.putString("DeviceSN", device.getDEVICENO());
            owner.prefsEditor.putString("DeviceId", device.getDEVICEID());
            owner.prefsEditor.putString("manufacturer", device.getFACTORY());
            owner.prefsEditor.putString("device_model", device.getDEVICETYPE());
            // Preferences are committed before the database save and the user-data request run.
            owner.prefsEditor.commit();
            TerminalsDataBases.saveDevice(device);
            owner.getUserData(requestId);
        }
    }
}

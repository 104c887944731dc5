/*
 * Handles a Bluetooth open started from a device id alone and reports under request 305. Failure
 * sends "error" at once, while success stores the id in preferences and asks the owner to read
 * device info, also under 305.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

// 仅使用设备ID创建蓝牙连接
class DeviceIdOpenListener implements BasicReaderListeners.OpenDeviceListener {
    final String deviceId;
    final LianDiReaderManager owner;

    DeviceIdOpenListener(LianDiReaderManager owner,
            String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    @Override
    public void openFail() {
        owner.sendMessage(305, "error");
    }

    @Override
    public void openSucc() {
        owner.prefsEditor.putString("DeviceId", deviceId);
        owner.prefsEditor.commit();
        owner.readDeviceInfo(305);
    }

}

/*
 * Feeds discovered Bluetooth devices into the adapter given by the owner, keeping only those whose
 * name contains "Gprinter" or "M35". Devices without a name are skipped, and search completion is
 * ignored.
 */
package com.sh.yunrich.huishua.devices;

import android.widget.BaseAdapter;

import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.sh.yunrich.huishua.adapter.LiandiBlueAdapter;

// 设备查找回调方法
class LiandiDeviceSearchListener implements
        CommunicationManagerBase.DeviceSearchListener {
    final LianDiReaderManager owner;
    final BaseAdapter adapter;

    LiandiDeviceSearchListener(LianDiReaderManager owner,
            BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void discoverComplete() {
    }

    @Override
    public void discoverOneDevice(DeviceInfo deviceInfo) {
        if (deviceInfo != null
                && deviceInfo.getName() != null) {
            // The adapter must be a LiandiBlueAdapter or this cast throws; matching is
            // case-sensitive, and a name such as "M35-01" passes.
            if (deviceInfo.getName().contains("Gprinter")
                    || deviceInfo.getName().contains("M35")) {
                // 添加过滤条件,仅录入有效蓝牙设备
                ((LiandiBlueAdapter) adapter).addDevice(deviceInfo);
            }
        }
    }
}

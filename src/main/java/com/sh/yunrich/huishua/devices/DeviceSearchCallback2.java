/*
 * Drives automatic connection during the device search that connectDevice starts. Each discovered
 * device is matched by name against the wanted device number, and the first match stops the search
 * and opens that device with request code 544. If the search ends with no device id set and the
 * progress dialog still active, the dialog closes and the factory chooser opens so the user can
 * pick a device.
 */
package com.sh.yunrich.huishua.devices;

import android.text.TextUtils;
import android.widget.Toast;

import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.sh.yunrich.huishua.bean.Device;

class DeviceSearchCallback2 implements DeviceSearchListener {
    final LianDiReaderManager manager;
    final Device device;

    DeviceSearchCallback2(LianDiReaderManager manager, Device device) {
        this.manager = manager;
        this.device = device;
    }


    @Override
    public void discoverOneDevice(DeviceInfo info) {
        if (info != null && null != info.getName()) {
            // Once the progress dialog is no longer active, the search is stopped at the next
            // named device that is reported.
            if (manager.progressTask.getState()) {
                if (info.getName().contains("M35")
                        && info.getName().contains(device.getDEVICENO())) {
                    device.setDEVICEID(info.getIdentifier());
                    manager.reader.stopSearchDev();
                    manager.openDevice(device, 544);
                }
            } else {
                manager.reader.stopSearchDev();
            }
        }
    }

    @Override
    public void discoverComplete() {
        if (manager.progressTask.getState() && TextUtils.isEmpty(device.getDEVICEID())) {
            manager.progressTask.stopProgressDialog();
            Toast.makeText(manager.context, "设备自动连接失败,请选择设备", Toast.LENGTH_SHORT).show();
            manager.openFactoryChooser();
        }
    }
}

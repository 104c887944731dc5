/*
 * Drives automatic reconnection during a Bluetooth search. Each discovered device's name is
 * compared with the last six characters of the saved device's serial number, and the first match
 * stops the search and opens that device. If the search ends while the progress dialog is still
 * showing and nothing matched, the user is sent to manual device selection.
 */
package com.sh.yunrich.huishua.devices;

import android.text.TextUtils;
import android.widget.Toast;

import com.newland.qianhai.mpos.DeviceSearchListener;
import com.newland.qianhai.mpos.device.DeviceInfo;
import com.sh.yunrich.huishua.bean.Device;

//mpos 设备反馈消息监听
class AutoConnectSearchListener implements DeviceSearchListener {

    final NewlandDeviceController controller;
    final Device device;

    AutoConnectSearchListener(NewlandDeviceController controller, Device device) {
        this.controller = controller;
        this.device = device;
    }

    @Override
    public void discoverComplete() {
        // An empty DEVICEID means no device matched, because connectDevice clears the id before it
        // starts this search.
        if (controller.progressTask.getState() && TextUtils.isEmpty(device.getDEVICEID())) {
            controller.progressTask.stopProgressDialog();
            Toast.makeText(controller.context, "设备自动连接失败,请选择设备", Toast.LENGTH_SHORT).show();
            controller.chooseFactory();
        }
    }

    @Override
    public void discoverOneDevice(DeviceInfo info) {
        if (info == null || info.getName() == null)
            return;
        // A closed progress dialog means the user stopped waiting, so any later result stops the
        // search instead of connecting.
        if (!controller.progressTask.getState()) {
            controller.mposDevice.stopSearchDev();
            return;
        }
        String mDeviceName = info.getName();
        // Example: DEVICENO "N1234567890" gives the suffix "567890", and a name such as
        // "ME30-567890" matches it. Serial numbers of six characters or fewer never match.
        if (mDeviceName.contains("ME30") && device.getDEVICENO().length() > 6) {
            String DEVICEID = device.getDEVICENO().substring(device.getDEVICENO().length() - 6);
            if (mDeviceName.contains(DEVICEID)) {
                device.setDEVICEID(info.getIdentifier());
                controller.mposDevice.stopSearchDev();
                controller.openDevice(device, 544);
            }
        }
    }
}

/*
 * Finishes a connect started by openDevice. On success it records the device in preferences and in
 * TerminalsDataBases, then reads the terminal's user data; on failure it falls back to manual
 * device selection.
 */
package com.sh.yunrich.huishua.devices;

import android.widget.Toast;

import com.newland.qianhai.mpos.OpenDeviceListener;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;

class OpenDeviceCallback implements OpenDeviceListener {

    final NewlandDeviceController controller;
    final Device device;
    final int requestId;

    OpenDeviceCallback(NewlandDeviceController controller, Device device, int requestId) {
        this.controller = controller;
        this.device = device;
        this.requestId = requestId;
    }

    @Override
    public void openFail() {
        // Both outcomes act only while the progress dialog is still showing, so a connect the user
        // has already cancelled is ignored.
        if (controller.progressTask.getState()) {
            controller.progressTask.stopProgressDialog();
            Toast.makeText(controller.context, "设备自动连接失败,请选择设备", Toast.LENGTH_SHORT).show();
            controller.chooseFactory();
        }
    }

    @Override
    public void openSucc() {
        if (controller.progressTask.getState()) {
            // Stores the serial number, Bluetooth id, manufacturer and model, and commits them
            // before the database save and the user-data read.
            controller.prefsEditor.putString("DeviceSN", device.getDEVICENO());
            controller.prefsEditor.putString("DeviceId", device.getDEVICEID());
            controller.prefsEditor.putString("manufacturer", device.getFACTORY());
            controller.prefsEditor.putString("device_model", device.getDEVICETYPE());
            controller.prefsEditor.commit();
            TerminalsDataBases.saveDevice(device);
            // requestId is 544 when the call comes from connectDevice or the auto search.
            // TaximeterDataCallback closes the dialog.
            controller.getUserData(requestId);
        }
    }
}

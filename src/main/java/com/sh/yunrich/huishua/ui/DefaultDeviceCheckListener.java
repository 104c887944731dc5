/*
 * Reacts to the default-device checkbox in a device row: it marks this row's device as default
 * within the adapter's device list through TerminalsDataBases, shows a success toast, then posts
 * message 544 to the activity's device manager.
 */
package com.sh.yunrich.huishua.ui;

import android.widget.CompoundButton;

import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.util.ToastUtils;

class DefaultDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DeviceListAdapter adapter;
    final Device device;

    DefaultDeviceCheckListener(DeviceListAdapter adapter, Device device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean changed) {
        TerminalsDataBases.setDefaultDevice(adapter.devices, device);

        ToastUtils.showToast(adapter.context, "设置默认设备成功！");
        adapter.activity.deviceManager.sendMessage(544, "");
    }
}

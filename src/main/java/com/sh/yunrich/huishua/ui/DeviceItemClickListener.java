/*
 * Handles a tap on a device row: it records the row position as the activity's selectedIndex,
 * then, for a non-null device, asks the device manager to check status with code 321 when
 * connected, or sends message 321 when not.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

import com.sh.yunrich.huishua.bean.Device;

class DeviceItemClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final int position;
    final Device device;

    DeviceItemClickListener(DeviceListAdapter adapter, int position, Device device) {
        this.adapter = adapter;
        this.position = position;
        this.device = device;
    }

    @Override
    public void onClick(View view) {

        adapter.activity.selectedIndex = position;
        if (device != null) {
            if (adapter.activity.deviceManager.isConnected()) {
                adapter.activity.deviceManager.checkStatus(321);
            } else {
                adapter.activity.deviceManager.sendMessage(321, "");
            }
        }
    }
}

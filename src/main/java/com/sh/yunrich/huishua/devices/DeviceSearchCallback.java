/*
 * Receives devices found during a Newland scan and adds those whose name contains "ME30" or
 * "Gprinter" to the adapter, if one was given. Devices with no info or no name are ignored.
 */
package com.sh.yunrich.huishua.devices;

import android.widget.BaseAdapter;

import com.newland.qianhai.mpos.DeviceSearchListener;
import com.newland.qianhai.mpos.device.DeviceInfo;
import com.sh.yunrich.huishua.adapter.NewlandBlueAdapter;

class DeviceSearchCallback implements DeviceSearchListener {
    final NewlandDeviceController owner;
    final BaseAdapter adapter;

    DeviceSearchCallback(NewlandDeviceController controller, BaseAdapter adapterRef) {
        owner = controller;
        adapter = adapterRef;
    }
	@Override
	public void discoverComplete() { }
	@Override
	public void discoverOneDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String name = deviceInfo.getName();
        if (name == null) {
            return;
        }
		// Matching is a case-sensitive substring test, so "ME30-01" matches and "me30" does not.
		if(name.contains("ME30")||name.contains("Gprinter")){
            // The adapter must be a NewlandBlueAdapter, or the cast throws ClassCastException.
            if (adapter != null) {
                ((NewlandBlueAdapter)adapter).addDeviceIfAbsent(deviceInfo);
            }
		}
	}
}

/*
 * Receives devices found by the SDK search that DeviceOperator.scanDevices starts and hands
 * qualifying ones to the HisenseAdapter through addDeviceIfAbsent.
 */
package com.sh.yunrich.huishua.devices;

import android.text.TextUtils;

import hisense.BondDevice;
import hisense.DeviceFoundListener;
import com.sh.yunrich.huishua.adapter.HisenseAdapter;

class DeviceScanCallback implements DeviceFoundListener {

	final DeviceOperator owner;
	final HisenseAdapter adapter;

	DeviceScanCallback(DeviceOperator owner, HisenseAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}


	@Override
	public void onScanStart() {
	}

	
	@Override
	public void onDeviceFound(final BondDevice device) {
		// Null devices and devices with empty names are dropped first, so the name filter below
		// never calls contains on a null name.
		if (device == null) {
			return;
		}
		if (TextUtils.isEmpty(device.getName())) {
			return;
		}
		// 只收录名称含 Gprinter 或 M20 的设备
		if (device.getName().contains("Gprinter")
				||device.getName().contains("M20")
				) {
			adapter.addDeviceIfAbsent(device);
        }
	}

}

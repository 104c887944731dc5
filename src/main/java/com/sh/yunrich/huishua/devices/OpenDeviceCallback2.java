/*
 * Handles the result of opening the reader. Failure sends code 0x131 with "error". Success saves
 * the device id in preferences, then calls the controller's readDeviceInfo with code 0x131.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.OpenDeviceListener;

class OpenDeviceCallback2 implements OpenDeviceListener {
    final NewlandDeviceController owner;
    final String deviceId;

    OpenDeviceCallback2(NewlandDeviceController controller, String deviceIdRef) {
        owner = controller;
        deviceId = deviceIdRef;
    }
	@Override
	public void openFail() {
        owner.sendMessage(0x131, "error");
	}
	@Override
	public void openSucc() {
        owner.prefsEditor.putString ("DeviceId", deviceId);
        owner.prefsEditor.commit ();
        owner.readDeviceInfo(0x131);
	}
}

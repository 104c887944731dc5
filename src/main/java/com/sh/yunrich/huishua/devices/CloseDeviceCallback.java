/*
 * Relays the reader library's close-success callback to the owning controller's handler as an
 * empty message carrying the code given at construction.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.device.CloseDeviceListener;

class CloseDeviceCallback implements CloseDeviceListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    CloseDeviceCallback(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void closeSucc() {
		owner.handler.sendEmptyMessage(messageWhat);
	}
}

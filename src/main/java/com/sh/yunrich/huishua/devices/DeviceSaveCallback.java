/*
 * Handles the outcome of the connect started by DeviceOperator.connectDevice. On success it saves
 * the serial number, manufacturer, model, name and address, then chains into loadPosInfo, which
 * posts 544 and closes the dialog. On failure it only closes the dialog and posts no message.
 */
package com.sh.yunrich.huishua.devices;

import hisense.BondDevice;
import hisense.ConnectCallback;
import hisense.CardProfile;
import app.error.CodeException;

class DeviceSaveCallback implements ConnectCallback {

	final DeviceOperator owner;
	final BondDevice device;

	DeviceSaveCallback(DeviceOperator owner, BondDevice device) {
		this.owner = owner;
		this.device = device;
	}


	@Override
	public void onResult(boolean connected) {
		if (connected) {
			try {
				CardProfile info = owner.sdk.getDeviceProfile();
				owner.editor.putString("DeviceSN", info.getSerialNumber());
				owner.editor.putString("manufacturer","HX");
				owner.editor.putString("device_model","M20");
			} catch (CodeException e) {
				e.printStackTrace();
			}
			owner.editor.putString("DeviceName", device.getName());
			owner.editor.putString("DeviceId", device.getAddress());
			owner.editor.commit();
			owner.loadPosInfo(544);
		} else {
			owner.progressTask.stopProgressDialog();
		}
	}
	
}

/*
 * Handles the outcome of DeviceOperator.connectBluetoothDevice: on success it saves the reader's
 * serial number, model, name and address through the owner's editor and posts 305 with "succ"; on
 * failure it closes the progress dialog and posts 305 with "error".
 */
package com.sh.yunrich.huishua.devices;

import hisense.BondDevice;
import hisense.ConnectCallback;
import hisense.CardProfile;
import app.error.CodeException;

class DeviceBindCallback implements ConnectCallback {

	final DeviceOperator owner;
	final BondDevice device;

	DeviceBindCallback(DeviceOperator owner, BondDevice device) {
		this.owner = owner;
		this.device = device;
	}


	@Override
	public void onResult(boolean connected) {
		if (connected) {
			try {
				CardProfile info = owner.sdk.getDeviceProfile();
				owner.editor.putString("DeviceSN", info.getSerialNumber());
				owner.editor.putString("device_model","M20");
			} catch (CodeException e) {
				e.printStackTrace();
			}
			// Name and address are saved even when reading the profile throws, since that catch
			// only logs.
			owner.editor.putString("DeviceName", device.getName());
			owner.editor.putString("DeviceId", device.getAddress());
			owner.editor.commit();
			// A failed connection is also posted, so the caller always gets a reply.
			owner.postMessage(305, "succ");
		} else {
			owner.progressTask.stopProgressDialog();
			owner.postMessage(305, "error");
		}
	}

}

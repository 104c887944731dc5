package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pininput.PackAndEncDataListener;
import com.sh.yunrich.huishua.util.HexUtils;

/**
 * Forwards the packed, encrypted data as a hex string under the given message code; errors go to
 * code 0x114 and showToast.
 */
class PackAndEncDataCallback implements PackAndEncDataListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    PackAndEncDataCallback(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void onError(int errorCode, String errorMessage) {
		// error code 36370 is not reported
		if(errorCode != 36370){
			// Error code 36370 skips both the 0x114 message and the error report.
			owner.sendMessage(0x114, "");
			owner.showToast(errorMessage);
		}
	}

	@Override
	public void onPackAndEncData(byte[] encryptData) {
		String encryString = HexUtils.bytesToHexString(encryptData);
		
		owner.sendMessage(messageWhat, encryString);
	}
}

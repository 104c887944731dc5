/*
 * Reports a master key load outcome to the controller under the code given at construction. The
 * payload is "succ" or "error" plus the code in decimal, and the library's error details are not
 * passed on.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pininput.LoadMasterKeyListener;

class MasterKeyLoadListener implements LoadMasterKeyListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    MasterKeyLoadListener(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void onError(int errorCode, String errorMessage) {
        owner.sendMessage(messageWhat,"error" + messageWhat);
	}
	@Override
	public void onLoadMasterKeySucc() {
        owner.sendMessage(messageWhat,"succ" + messageWhat);
	}
}

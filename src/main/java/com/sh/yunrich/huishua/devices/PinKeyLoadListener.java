/*
 * Reports a PIN key load outcome to the controller under the code given at construction. The
 * payload is "succ" or "error" plus that code in decimal, and success is also logged.
 */
package com.sh.yunrich.huishua.devices;

import com.lidroid.xutils.util.LogUtils;
import com.newland.qianhai.mpos.pininput.LoadPinKeyListener;

class PinKeyLoadListener implements LoadPinKeyListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    PinKeyLoadListener(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void onError(int errorCode, String errorMessage) {
        owner.sendMessage(messageWhat,"error" + messageWhat);
	}
	@Override
	public void onLoadPinKeySucc() {
		LogUtils.i("灌装Pin密钥成功");
        owner.sendMessage(messageWhat,"succ" + messageWhat);
	}
}

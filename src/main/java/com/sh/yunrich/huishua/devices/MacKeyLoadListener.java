/*
 * Reports the outcome of loading a MAC key into the reader to the controller under the code given
 * at construction. The payload is "succ" or "error" followed by that code in decimal, for example
 * "succ5" for code 5.
 */
package com.sh.yunrich.huishua.devices;

import com.lidroid.xutils.util.LogUtils;
import com.newland.qianhai.mpos.pininput.LoadMacKeyListener;

class MacKeyLoadListener implements LoadMacKeyListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    MacKeyLoadListener(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void onError(int errorCode, String errorMessage) {
		String error = "灌装Mac密钥失败："+errorCode+"  "+errorMessage;
        owner.sendMessage(messageWhat,"error" + messageWhat);
	}
	@Override
	public void onLoadMacKeySucc() {
        owner.sendMessage(messageWhat,"succ" + messageWhat);
        LogUtils.i("灌装Mac密钥成功");
	}
}

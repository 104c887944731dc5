/*
 * Reports a track key load outcome to the controller under the code given at construction. The
 * payload is "succ" or "error" plus the code in decimal. Only success is logged, and the library's
 * error code and message never reach the payload.
 */
package com.sh.yunrich.huishua.devices;

import com.lidroid.xutils.util.LogUtils;
import com.newland.qianhai.mpos.pininput.LoadTrackKeyListener;

class TrackKeyLoadListener implements LoadTrackKeyListener {
    final NewlandDeviceController owner;
    final int messageWhat;

    TrackKeyLoadListener(NewlandDeviceController controller, int what) {
        owner = controller;
        messageWhat = what;
    }
	@Override
	public void onError(int errorCode, String errorMessage) {
		String error = "灌装磁道密钥(Trac密钥)失败："+errorCode+"  "+errorMessage;
        owner.sendMessage(messageWhat,"error" + messageWhat);
	}
	@Override
	public void onLoadTrackKeySucc() {
		LogUtils.i("灌装Trac密钥成功");
        owner.sendMessage(messageWhat,"succ" + messageWhat);
	}
}

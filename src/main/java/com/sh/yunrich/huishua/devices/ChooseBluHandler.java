/*
 * Routes DeviceManager2 results to ChooseBluActivity. Every message first refreshes the state
 * label; then 321 forces a fresh pair, 305 closes the connection dialog and on success saves and
 * finishes, and 276 only closes the dialog.
 */
package com.sh.yunrich.huishua.devices;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChooseBluHandler extends Handler {
	final ChooseBluActivity activity;

	ChooseBluHandler(ChooseBluActivity activity) {
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		activity.refreshConnectionState();
		switch (msg.what) {
		case 321:
			activity.stateText.setText("未连接");
			activity.deviceConnector.sendPair(activity.deviceId,
					activity.deviceName);
			break;
		case 305:
			activity.handler.removeMessages(305);
			// msg.obj must be a String here; any value other than "error" counts as success.
			if (((String) msg.obj).equals("error")) {
				Toast.makeText(activity.context,
						"连接设备失败",
						Toast.LENGTH_SHORT).show();
				activity.mainFrameTask.stopProgressDialog();
			} else { // 连接成功
				activity.mainFrameTask.stopProgressDialog();
				activity.saveDeviceInfo();
				activity.finish();
			}
			break;
		case 276:
			activity.mainFrameTask.stopProgressDialog();
			break;
		default:
			break;
		}
	}
}

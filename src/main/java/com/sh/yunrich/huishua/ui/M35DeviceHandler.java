/*
 * Drives a POS sign-in that loads keys and parameters into a card device step by step. Each
 * deviceManager call passes a code, and the case for that code issues the next call, so 290, 278,
 * 291, 279, 281, 280 and 288 form one chain. Any reply starting with "error" stops the progress
 * dialog and shows the sign-in failure toast. A reply starting with neither "error" nor "succ"
 * leaves the chain where it is. Other codes handle connecting, connect failure, firmware status
 * and reloading the device list.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.util.ToastUtils;

class M35DeviceHandler extends Handler {
	final M35DeviceActivity activity;
	M35DeviceHandler(M35DeviceActivity activity) {this.activity = activity;}
	@Override
	public void handleMessage(Message msgq) {
		String jsonStr;
		switch (msgq.what) {

		case 275:
			activity.signIn();
			break;
		case 279:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {

				// pendingCount is the number of PUBKEY entries and retryCount is the index of the
				// next one to send; the first goes out here and the 281 case sends the rest.
				activity.pendingCount = activity.secondArray
										.length();
				activity.retryCount = 0;
				activity.inxNames = activity.extractValues(
										"PUBKEY",
										activity.secondArray);
				String pubKey = activity.inxNames[activity.retryCount];
				activity.deviceManager.sendNumberOut(pubKey,
										 281);
			}
			break;
		case 281:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				LogUtils.i("pubKey " + activity.retryCount);
				// With three entries, indexes 0, 1 and 2 are sent. The third success raises
				// retryCount to 3, which equals pendingCount, so the chain moves to step 280.
				activity.retryCount += 1;
				if (activity.retryCount < activity.pendingCount) {
					String pubKey = activity.inxNames[activity.retryCount];
					activity.deviceManager.sendNumberOut(pubKey,
											 281);
				} else {
					activity.deviceManager.setTimeout(280);
				}
			}
			break;
		case 280:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {

				// Runs the same loop over the PARA values from firstArray: errorCount holds the
				// total, loopCount the index, and each 288 success sends the next value.
				activity.errorCount = activity.firstArray.length();
				activity.loopCount = 0;
				activity.valueNames = activity.extractValues(
										  "PARA",
										  activity.firstArray);
				String value = activity.valueNames[activity.loopCount];
				activity.deviceManager.sendCount(value,
										 288);
			}

			break;
		case 288:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				LogUtils.i("DEV_AddAid " + activity.loopCount);
				activity.loopCount += 1;
				if (activity.loopCount < activity.errorCount) {
					String value = activity.valueNames[activity.loopCount];
					activity.deviceManager.sendCount(value,
											 288);
				} else {
					// Sign-in counts as done, and updatePosStep runs, only after the last PARA
					// value is accepted.
					activity.progressTask
					.stopProgressDialog();
					ToastUtils.showToast(
						activity, "签到成功！");
					activity.updatePosStep();
				}
			}
			break;
		case 278:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				activity.deviceManager.sendTaggedTrack(activity.packKey, activity.packKvc, 291);
			}
			break;

		case 289:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				activity.processKeys();
			}
			break;

		case 290:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				// The PIN key loads first, then the MAC key, 278 loads the PACK key, 291 clears
				// public keys and 279 starts loading them.
				activity.deviceManager.sendTaggedLevel(activity.macKey, activity.macKvc, 278);
			}
			break;
		case 291:
			jsonStr = (String) msgq.obj;
			if (jsonStr.startsWith("error")) {
				activity.progressTask
				.stopProgressDialog();
				ToastUtils.showToast(activity, "签到失败！");
			} else if (jsonStr.startsWith("succ")) {
				activity.deviceManager.setLevel(279);
			}
			break;
		case 293:
			activity.progressTask
			.stopProgressDialog();
			ToastUtils.showToast(activity, "连接设备失败！");
			break;
		case 311:
			ToastUtils.showToast(activity, "当前固件是最新版本！");
			break;
		// Connects the device picked from the list by selectedIndex.
		case 0x141:

			Device selectedDevice = (Device) activity.devices
									.get(activity.selectedIndex);
			activity.deviceManager.connect(selectedDevice);
			break;
		case 0x142:
			ToastUtils.showToast(activity.getBaseContext(), "清除完毕");
			break;
		// Putting the default label before case 544 does not change which case a message reaches,
		// since Java matches case labels by value.
		default:
			break;
		// Stops the progress dialog and reloads the device list.
		case 544:
			activity.progressTask
			.stopProgressDialog();
			activity.loadDevices();
			break;
		}
	}
}

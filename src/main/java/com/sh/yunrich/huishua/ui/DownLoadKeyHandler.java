/*
 * Drives the reader setup in DownLoadKeyAct as a chain of steps. Each device result arrives as a
 * message whose what code names the step and whose obj text starts with "error" or "succ". A
 * success shows the step done, calls the activity method that starts the next step and bumps the
 * progress counter. An error marks the step failed and starts nothing further. Public keys from
 * keyArrayB and parameters from keyArrayA are written one per round trip, and this handler's
 * fields hold the counts and positions.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.devices.DeviceManager2;

import java.lang.ref.WeakReference;

class DownLoadKeyHandler extends Handler {
	final DownLoadKeyAct activity;
	/**
	 * handleMessage reads the activity through this weak reference on every message; the activity
	 * field is used only when the device manager is rebuilt.
	 */
	WeakReference activityRef;

	DownLoadKeyHandler(DownLoadKeyAct downLoadKeyAct,
			DownLoadKeyAct defaultActivity2) {
		this.activity = downLoadKeyAct;
		activityRef = new WeakReference(defaultActivity2);
	}

	/**
	 * Count and position for the public key loop (message 281) and the parameter loop (message
	 * 288). Each position is reset to 0 when its loop starts.
	 */
	int pubKeyCount;
	int paraCount;

	int pubKeyIndex = 0;
	int paraIndex = 0;

	@Override
	public void handleMessage(Message msg) {
		DownLoadKeyAct act = (DownLoadKeyAct) activityRef.get();
		// 设备各步骤的结果以 "error" 或 "succ" 开头
		switch (msg.what) {
		case 101:
			act.loadMainKey();
			act.showProgress(act.deviceIngView, act.deviceStateView,
					act.deviceProgressView);
			act.progress++;
			act.updateProgress();
			break;
		case 275:
			act.requestSettlement();
			break;
		case 544: // 重新创建设备管理器
			// The manager is replaced before requestSettlement, so that request goes through the
			// new one.
			activity.deviceManager = new DeviceManager2(activity,
					activity.handler);
			act.requestSettlement();
			break;

		case 289:

			// Here and in every case below, an obj that starts with neither "error" nor "succ"
			// changes no view and starts nothing, so the chain stays at this step.
			String downKeyResult = (String) msg.obj;
			if (downKeyResult.startsWith("error")) {

				act.showFailed(act.zmyIngView, act.zmyStateView,
						act.zmyProgressView);

			} else if (downKeyResult.startsWith("succ")) {
				act.showDone(act.deviceIngView, act.deviceStateView,
						act.deviceProgressView);

				act.showProgress(act.zmyIngView, act.zmyStateView,
						act.zmyProgressView);

				act.computeKeys();

				act.progress++;
				act.updateProgress();
			}

			break;
		case 290:

			String zmyResult = (String) msg.obj;

			// The master key row is marked done before the result is checked, so it reads done
			// even when the next row is marked failed.
			act.showDone(act.zmyIngView, act.zmyStateView, act.zmyProgressView);

			if (zmyResult.startsWith("error")) {

				act.showFailed(act.gzmyIngView, act.gzmyStateView,
						act.keyStateProgressView);

			} else if (zmyResult.startsWith("succ")) {

				act.showProgress(act.gzmyIngView, act.gzmyStateView,
						act.keyStateProgressView);

				act.writeMacKey();

				act.progress++;
				act.updateProgress();
			}
			break;

		case 278:

			// Between the MAC key write and the pack key write no view changes; the row shown busy
			// after message 290 stays busy until message 291.
			String workKeyResult = (String) msg.obj;

			if (workKeyResult.startsWith("error")) {

				act.showFailed(act.gzmyIngView, act.gzmyStateView,
						act.keyStateProgressView);

			} else if (workKeyResult.startsWith("succ")) {

				act.writePackKey();

				act.progress++;
				act.updateProgress();
			}
			break;

		case 291:

			String gzmyResult = (String) msg.obj;

			if (gzmyResult.startsWith("error")) {

				act.showFailed(act.gzmyIngView, act.gzmyStateView,
						act.keyStateProgressView);

			} else if (gzmyResult.startsWith("succ")) {

				act.showDone(act.gzmyIngView, act.gzmyStateView,
						act.keyStateProgressView);

				act.showProgress(act.keyIngView, act.keyStateView,
						act.keyProgressView);
				act.verifyPinKey();

				act.progress++;
				act.updateProgress();
			}
			break;

		case 279:

			String gzmyResult2 = (String) msg.obj;

			if (gzmyResult2.startsWith("error")) {
				act.showFailed(act.keyIngView, act.keyStateView,
						act.keyProgressView);

			} else if (gzmyResult2.startsWith("succ")) {

				act.showDone(act.keyIngView, act.keyStateView,
						act.keyProgressView);

				act.showProgress(act.keyIngView, act.keyStateView,
						act.keyProgressView);

				// Starts the public key loop. Names come from the PUBKEY values of keyArrayB, the
				// first one is written here, and each 281 reply writes the next.
				pubKeyCount = act.keyArrayB.length();

				pubKeyIndex = 0;
				act.nameArray = act.extractValues("PUBKEY", act.keyArrayB);
				act.writeSecureKey(act.nameArray[pubKeyIndex]);

			}
			break;

		case 281:

			String gzmyResult3 = (String) msg.obj;

			if (gzmyResult3.startsWith("error")) {
                act.showFailed(act.keyIngView, act.keyStateView,
                        act.keyProgressView);

			} else if (gzmyResult3.startsWith("succ")) {
				LogUtils.i("pubKey " + pubKeyIndex);

				// Example with 3 keys: the replies for positions 0 and 1 write keys 1 and 2, and
				// the reply for position 2 makes pubKeyIndex 3, which ends the loop and queries
				// key status. Progress rises once per reply.
				pubKeyIndex++;
				if (pubKeyIndex < pubKeyCount) {
					act.writeSecureKey(act.nameArray[pubKeyIndex]);
				} else {
					act.showDone(act.keyIngView, act.keyStateView,
							act.keyProgressView);
					act.queryKeyStatus();
				}

				act.progress++;
				act.updateProgress();

			}
			break;

		case 280:

			String keyStatusResult = (String) msg.obj;

			if (keyStatusResult.startsWith("error")) {

				act.showFailed(act.csIngView, act.csStateView,
						act.csProgressView);

			} else if (keyStatusResult.startsWith("succ")) {
				act.showProgress(act.csIngView, act.csStateView,
						act.csProgressView);

				// The parameter loop works like the key loop: the PARA values of keyArrayA are
				// verified, one per 288 reply.
				paraCount = act.keyArrayA.length();

				paraIndex = 0;
				act.valueArray = act.extractValues("PARA", act.keyArrayA);
				act.verifyKey(act.valueArray[paraIndex]);
			}

			break;

		case 288:

			String verifyResult = (String) msg.obj;

			if (verifyResult.startsWith("error")) {

				act.showFailed(act.csIngView, act.csStateView,
						act.csProgressView);

			} else if (verifyResult.startsWith("succ")) {

				LogUtils.i("DEV_AddAid " + paraIndex);
				act.showDone(act.csIngView, act.csStateView, act.csProgressView);
				paraIndex++;
				if (paraIndex < paraCount) {
					act.verifyKey(act.valueArray[paraIndex]);

				} else {
					Toast.makeText(act, "安装成功！", Toast.LENGTH_SHORT).show();
					act.updatePosStep();
					act.progressBar.setText("完成");
					act.progressBar.setEnabled(true);
				}

				act.progress++;
				act.updateProgress();
			}

			break;

		case 276: // 选择设备厂商
			// The chosen maker comes back to the activity under request code 545.
			Intent serviceIntent = new Intent(act, ChooseFactoryAct.class);
			act.startActivityForResult(serviceIntent, 545);
			break;
		}
	}
}

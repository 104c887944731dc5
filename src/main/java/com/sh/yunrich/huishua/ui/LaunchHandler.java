/*
 * Polls the activity's version checker every 100 ms while isFirstLaunch holds and getNewVersion
 * returns a non-empty string, then finishes the check and opens login. Messages 2 and 3 clear
 * isFirstLaunch, so the next poll goes on to login.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
	final LaunchActivity activity;
	LaunchHandler(LaunchActivity activity) {this.activity = activity;}
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// keep polling while the update check is still pending
			if ((activity.isFirstLaunch)) {
				String url = activity.versionChecker.getNewVersion();
				if (!url.isEmpty()) {
					activity.handler.sendEmptyMessageDelayed(0, 100L);
					break;
				}
			}
			activity.onCheckFinished();
			activity.goToLogin();
			break;
		case 2:
		case 3:
			activity.isFirstLaunch = false;
			break;
		default:
		}
		super.dispatchMessage(msg);
	}
}

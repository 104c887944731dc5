/*
 * Puts the verification code into ForgetAct's form. A message whose what equals
 * SiteConfig.uploadMaxSize carries the code text, which fills codeEdit, and smsObserver is then
 * unregistered.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;

import config.SiteConfig;

class ForgetHandler extends Handler {
	final ForgetAct owner;

	ForgetHandler(ForgetAct forgetActivity) {
		this.owner = forgetActivity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Normal dispatch runs first, so any callback or handleMessage work happens before the
		// code check.
		super.dispatchMessage(msg);
		if (msg.what == SiteConfig.uploadMaxSize) {
			String code  = (String) msg.obj;
			owner.codeEdit.setText(code);
			owner.getContentResolver().unregisterContentObserver(owner.smsObserver);
		}
	}
}

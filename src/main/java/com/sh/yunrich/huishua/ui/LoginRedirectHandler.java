/*
 * On any message, opens LoginAct in a fresh task that clears the existing back stack, then
 * dismisses the AlertPassWordDialog.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoginRedirectHandler extends Handler {
	final AlertPassWordDialog dialog;

	LoginRedirectHandler(AlertPassWordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void dispatchMessage(Message msg) {
		Intent intent = new Intent(dialog.getActivity(), LoginAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		dialog.startActivity(intent);
		dialog.dismiss();
		super.dispatchMessage(msg);
	}
}

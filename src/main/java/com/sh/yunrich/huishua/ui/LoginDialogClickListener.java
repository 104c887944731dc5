/*
 * Dismisses the dialog on any button; only a listener built with type "R" then moves the activity
 * on with goToSecondLoad.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final LoginAct activity;
	final String type;
	LoginDialogClickListener(LoginAct activity, String type){
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.type.equals("R")) activity.goToSecondLoad();
	}
}

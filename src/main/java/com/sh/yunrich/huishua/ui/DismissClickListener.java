/*
 * Dialog button handler that closes the dialog whichever button was pressed, and does nothing
 * else.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final LoginAct activity;
	DismissClickListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

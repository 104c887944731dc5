/*
 * Consumes the release of the back key in a dialog, so only the key-down press reaches the
 * dialog's own key handling.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final LoginAct activity;
	BackKeyListener(LoginAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == 4) && (event.getAction() == 1);
	}
}

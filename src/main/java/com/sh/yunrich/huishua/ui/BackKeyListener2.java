/*
 * Dismisses the AlertdialogShow dialog when the back key goes down, and reports that event as not
 * handled.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
	final AlertdialogShow show;

	BackKeyListener2(AlertdialogShow show) {
		this.show = show;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			show.dismissAllowingStateLoss();
			return false;
		} else {
			// Every other key event is reported as consumed, including the back key's release.
			return true;
		}
	}
}

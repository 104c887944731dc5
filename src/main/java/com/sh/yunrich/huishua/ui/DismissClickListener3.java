/*
 * Dialog button listener that closes the AlertdialogShow dialog, whichever button was pressed.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
	final AlertdialogShow show;

	DismissClickListener3(AlertdialogShow show) {
		this.show = show;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		show.dismissAllowingStateLoss();
	}
}

/*
 * Cancel-button listener for FragmentSHKTPart1's city picker dialog; its body is empty, so
 * cancelling leaves the stored selection unchanged.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class Part1CityCancelListener implements DialogInterface.OnClickListener {
	final FragmentSHKTPart1 part;

	Part1CityCancelListener(FragmentSHKTPart1 part) {
		this.part = part;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

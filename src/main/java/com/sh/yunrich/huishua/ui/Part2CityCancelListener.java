/*
 * Cancel-button listener for FragmentSHKTPart2's city picker dialog; its body is empty, so
 * cancelling leaves the stored selection unchanged.
 */
package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;

class Part2CityCancelListener implements DialogInterface.OnClickListener {
	final FragmentSHKTPart2 part;

	Part2CityCancelListener(FragmentSHKTPart2 part) {
		this.part = part;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

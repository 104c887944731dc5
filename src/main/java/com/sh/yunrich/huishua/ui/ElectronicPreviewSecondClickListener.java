/*
 * A second click listener for ElectronicPreviewAct with the same effect as the first: each click
 * calls returnToQuickReceipt, whatever view was clicked.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class ElectronicPreviewSecondClickListener implements View.OnClickListener {
	final ElectronicPreviewAct owner;

	ElectronicPreviewSecondClickListener(ElectronicPreviewAct preview) {
		this.owner = preview;
	}

	@Override
	public void onClick(View v) {

		owner.returnToQuickReceipt();

	}
}

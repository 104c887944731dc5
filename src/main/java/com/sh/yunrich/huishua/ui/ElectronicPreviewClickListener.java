/*
 * Click listener for ElectronicPreviewAct; every click, whatever the view, calls
 * returnToQuickReceipt.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class ElectronicPreviewClickListener implements View.OnClickListener {
	final ElectronicPreviewAct owner;

	ElectronicPreviewClickListener(ElectronicPreviewAct preview) {
		this.owner = preview;
	}

	@Override
	public void onClick(View v) {

		
		owner.returnToQuickReceipt();
	}
}

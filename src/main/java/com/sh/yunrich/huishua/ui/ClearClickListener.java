/*
 * Empties both the shown amount and the fragment's amountText, keeping the two in step for later
 * keypad edits.
 */
package com.sh.yunrich.huishua.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final FragmentShuaka fragment;
	ClearClickListener(FragmentShuaka fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.tv_sumtext.setText("");
		fragment.amountText = "";
	}
}

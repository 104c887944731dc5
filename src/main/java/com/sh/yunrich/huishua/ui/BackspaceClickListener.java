package com.sh.yunrich.huishua.ui;

import android.view.View;

/**
 * Deletes the last character from the shown amount and from str1 together.
 */
class BackspaceClickListener implements View.OnClickListener {
	final FragmentShuaka fragment;
	BackspaceClickListener(FragmentShuaka fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String text = fragment.tv_sumtext.getText()
					  .toString();
		if (text.length() > 0) {
			fragment.tv_sumtext
			.setText(text.substring(0,
									text.length() - 1));
			// Assumes str1 matches the view text; if str1 is empty while the view is not,
			// substring throws.
			fragment.str1 = fragment.str1.substring(0,
													fragment.str1
													.length() - 1);
		}
	}
}

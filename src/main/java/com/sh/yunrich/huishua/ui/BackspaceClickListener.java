package com.sh.yunrich.huishua.ui;

import android.view.View;

/**
 * Deletes the last character from the shown amount and from amountText together.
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
			// Assumes amountText matches the view text; if amountText is empty while the view is not,
			// substring throws.
			fragment.amountText = fragment.amountText.substring(0,
													fragment.amountText
													.length() - 1);
		}
	}
}

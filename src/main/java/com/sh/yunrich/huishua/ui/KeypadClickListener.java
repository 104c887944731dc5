/*
 * Appends the pressed key's value, looked up by view id in idAndValue, to the fragment's amount
 * and shows it. The first press while IsFirst is set replaces the text and turns it black. Later
 * presses rebuild amountText from the shown text and check the length and decimal limits before
 * appending.
 */
package com.sh.yunrich.huishua.ui;

import android.graphics.Color;
import android.view.View;

import com.sh.yunrich.huishua.R;

class KeypadClickListener implements View.OnClickListener {
	final FragmentShuaka fragment;

	KeypadClickListener(FragmentShuaka fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.IsFirst) {
			fragment.tv_sumtext.setTextColor(Color.BLACK);
			fragment.IsFirst = false;

			fragment.amountText = ((String) fragment.idAndValue.get(
									 v.getId()));

			fragment.tv_sumtext.setText(fragment.amountText);
		} else {
			fragment.amountText = fragment.tv_sumtext.getText()
							.toString();

			// button10 is refused when the amount is empty or a dot already sits after its first
			// character.
			if (((v.getId() != R.id.button10) ||
					(fragment.amountText.length() != 0)) &&
					((v.getId() != R.id.button10) || (fragment.amountText
													  .indexOf(
														  ".") <= 0))) {

				if (fragment.amountText.length() > 9) {

					return;
				}
				// Allows two decimals at most: "12.5" gives 4-2=2 and accepts a digit, but "12.50"
				// gives 5-2=3 and is refused.
				if ((fragment.amountText.indexOf(".") != -1) &&
						(fragment.amountText.length() - fragment.amountText
						 .indexOf(".") > 2)) {

					return;
				}
				fragment.amountText += (String) fragment.idAndValue
								 .get(v.getId());

				fragment.tv_sumtext.setText(fragment.amountText);
			}
		}
	}
}

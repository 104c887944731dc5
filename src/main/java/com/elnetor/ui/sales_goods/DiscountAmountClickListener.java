/*
 * Moves keypad input from the current field to the discount-amount field and recalculates the
 * price. It shares fragment.calculation with the other field listeners, so only one field receives
 * keypad input at a time.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;

import com.elnetor.util.Button_Utils;

class DiscountAmountClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	DiscountAmountClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View view) {
		if (!Button_Utils.isFastDoubleClick()) {

			// Views are compared by id; tapping the field that already has the input does nothing,
			// so its text is not reloaded.
			if (fragment.calculation.getPrint2().getId() != fragment.tvDisountAmt.getId()) {
				fragment.btnBackSpace1.setVisibility(View.GONE);
				fragment.btnBackSpace2.setVisibility(View.VISIBLE);
				// The rate field is cleared so a discount is given either as a rate or as an
				// amount, never both.
				fragment.tvDisountRate.setText("");
				String string = fragment.tvDisountAmt.getText().toString();
				if (string.length() > 0) {
					// Loading the field's current text into the calculator lets further key
					// presses continue from it; empty text is passed as an empty string.
					fragment.calculation.setNum(string);
				} else
					fragment.calculation.setNum("");
				fragment.calculation.setPrint2(fragment.tvDisountAmt);
				fragment.calculation.SUMPriceMethod();
			}
		}
	}
}

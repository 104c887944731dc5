/*
 * Moves keypad input to the discount-rate field and recalculates the price, mirroring the
 * discount-amount listener. Both work through fragment.calculation, so selecting one field clears
 * the other.
 */
package com.elnetor.ui.sales_goods;

import android.view.View;

import com.elnetor.util.Button_Utils;

class DiscountRateClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	DiscountRateClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View view) {
		if (!Button_Utils.isFastDoubleClick()) {
			// A repeat tap on the field that already has the input is ignored.
			if (fragment.calculation.getPrint2().getId() != fragment.tvDisountRate.getId()) {
				// Each discount field has its own backspace button; only the one for the active
				// field is shown.
				fragment.btnBackSpace1.setVisibility(View.VISIBLE);
				fragment.btnBackSpace2.setVisibility(View.GONE);
				// Clearing the amount keeps a single discount mode active.
				fragment.tvDisountAmt.setText("");
				String string = fragment.tvDisountRate.getText().toString();
				if (string.length() > 0)
					fragment.calculation.setNum(string);
				else
					fragment.calculation.setNum("");
				// The target view is set after setNum, then SUMPriceMethod recomputes from the
				// loaded value.
				fragment.calculation.setPrint2(fragment.tvDisountRate);
				fragment.calculation.SUMPriceMethod();
			}
		}
	}
}

/*
 * Moves keypad input to the sales price field, capping the value at 999999.9 and restarting it
 * from "0".
 */
package com.elnetor.ui.sales_goods;

import android.view.View;

import com.elnetor.util.Button_Utils;

class SalesPriceClickListener implements View.OnClickListener {
	final HomeFragment fragment;
	SalesPriceClickListener(HomeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View view) {
		if (!Button_Utils.isFastDoubleClick()) {
			// A repeat tap on the field that already has input is ignored, so typed digits are not
			// reset.
			if (fragment.calculation.getPrint2().getId() != fragment.spslText.getId()) {
				fragment.calculation.setMaxlength(999999.9);
				fragment.calculation.setPrint2(fragment.spslText);
				// Unlike the discount fields, the price input starts again from "0" instead of the
				// field's current text.
				fragment.calculation.setNum("0");
				fragment.calculation.SUMPriceMethod();
			}
		}
	}
}

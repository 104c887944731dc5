/*
 * Click handler for the specify-price radio button in the discount dialog. It shows only the
 * specify-price layout, sets the tab group background and checks its button. It then clears the
 * rate field, points discountCalculation at getSpecifyPrice and recomputes with ZKmethod2.
 */
package com.elnetor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sh.yunrich.huishua.R;

final class SpecifyPriceModeClickListener implements android.view.View.OnClickListener {
	final DiscountButtonListener parent;
	final LinearLayout specifyPriceLayout;
	final LinearLayout amountLayout;
	final LinearLayout rateLayout;
	final RadioGroup payModeGroup;
	final RadioButton modeButton;

    SpecifyPriceModeClickListener(DiscountButtonListener listener, LinearLayout specifyPriceLayout, LinearLayout amountLayout, LinearLayout rateLayout, RadioGroup payModeGroup, RadioButton modeButton) {
      this.parent = listener;
      this.specifyPriceLayout = specifyPriceLayout;
      this.amountLayout = amountLayout;
      this.rateLayout = rateLayout;
      this.payModeGroup = payModeGroup;
      this.modeButton = modeButton;
    }

    @Override
    public void onClick(View view) {
      // Only the price input is shown.
      this.specifyPriceLayout.setVisibility(View.VISIBLE);
      this.amountLayout.setVisibility(View.GONE);
      this.rateLayout.setVisibility(View.GONE);
      this.payModeGroup.setBackgroundResource(R.drawable.tab_r);
      this.modeButton.setChecked(true);
      // num is reset to "0" before the input target switches, the same order the other two mode
      // listeners follow.
      parent.activity.discountCalculation.setNum("0");
      parent.activity.discountRateInput.setText("");
      parent.activity.discountCalculation.setPrint2(parent.activity.discountCalculation.getSpecifyPrice());
      parent.activity.discountCalculation.ZKmethod2();
    }

}

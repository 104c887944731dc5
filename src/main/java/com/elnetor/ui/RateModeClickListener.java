/*
 * Click handler for the rate radio button in the discount dialog. It shows only the rate layout,
 * sets the tab group background and checks its button. It then clears the amount field, points
 * discountCalculation back at the rate input and recomputes with ZKmethod2.
 */
package com.elnetor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sh.yunrich.huishua.R;

final class RateModeClickListener implements android.view.View.OnClickListener {
	final DiscountButtonListener parent;
	final LinearLayout specifyPriceLayout;
	final LinearLayout amountLayout;
	final LinearLayout rateLayout;
	final RadioGroup payModeGroup;
	final RadioButton modeButton;

    RateModeClickListener(DiscountButtonListener listener, LinearLayout specifyPriceLayout, LinearLayout amountLayout, LinearLayout rateLayout, RadioGroup payModeGroup, RadioButton modeButton) {
      this.parent = listener;
      this.specifyPriceLayout = specifyPriceLayout;
      this.amountLayout = amountLayout;
      this.rateLayout = rateLayout;
      this.payModeGroup = payModeGroup;
      this.modeButton = modeButton;
    }

    @Override
    public void onClick(View view) {
      // Only the rate input is shown.
      this.specifyPriceLayout.setVisibility(View.GONE);
      this.amountLayout.setVisibility(View.GONE);
      this.rateLayout.setVisibility(View.VISIBLE);
      this.payModeGroup.setBackgroundResource(R.drawable.tab_l);
      this.modeButton.setChecked(true);
      // This listener clears the amount field, while the other two mode listeners clear the rate
      // field, because here the rate field becomes the active input.
      parent.activity.discountCalculation.setNum("0");
     parent.activity. discountAmountInput.setText("");
      parent.activity.discountCalculation.setPrint2(parent.activity.discountCalculation.getTvDisountRate());
      parent.activity.discountCalculation.ZKmethod2();
    }
}

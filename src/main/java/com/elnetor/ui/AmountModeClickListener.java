/*
 * Click handler for the amount radio button in the discount dialog. It shows only the amount
 * layout, sets the tab group background and checks its own button. It then clears the rate field
 * and resets discountCalculation. It reads the dialog's shared state through parent.activity,
 * which DiscountButtonListener fills in before it attaches this listener.
 */
package com.elnetor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sh.yunrich.huishua.R;

final class AmountModeClickListener implements android.view.View.OnClickListener {
	final DiscountButtonListener parent;
	final LinearLayout specifyPriceLayout;
	final LinearLayout amountLayout;
	final LinearLayout rateLayout;
	final RadioGroup payModeGroup;
	final RadioButton modeButton;

    AmountModeClickListener(DiscountButtonListener listener, LinearLayout specifyPriceLayout, LinearLayout amountLayout, LinearLayout rateLayout, RadioGroup payModeGroup, RadioButton modeButton) {
      this.parent = listener;
      this.specifyPriceLayout = specifyPriceLayout;
      this.amountLayout = amountLayout;
      this.rateLayout = rateLayout;
      this.payModeGroup = payModeGroup;
      this.modeButton = modeButton;
    }

    @Override
    public void onClick(View view) {
      // Only the amount input is shown.
      this.specifyPriceLayout.setVisibility(View.GONE);
      this.amountLayout.setVisibility(View.VISIBLE);
      this.rateLayout.setVisibility(View.GONE);
      this.payModeGroup.setBackgroundResource(R.drawable.tab_m);
      this.modeButton.setChecked(true);
      // num goes back to "0" and the rate field is emptied before setPrint2 points the calculation
      // at the amount field and ZKmethod2 runs.
      parent.activity.discountCalculation.setNum("0");
      parent.activity.discountRateInput.setText("");
      parent.activity.discountCalculation.setPrint2(parent.activity.discountCalculation.getTvDisountAmt());
      parent.activity.discountCalculation.ZKmethod2();
    }

}

/*
 * Toggles the installment option on the payment screen and does nothing when
 * Button_Utils.isFastDoubleClick() returns true. Each accepted click flips instalmentSelected and
 * the button background, swaps which of ysje and ysje2 is shown, and shows or hides layout1. It
 * then clears the cash and bank-card selections, resets their backgrounds and padding, sets the
 * label text and shows layout2.
 */
package com.elnetor.ui;

import android.view.View;

import com.sh.yunrich.huishua.R;
import com.elnetor.util.Button_Utils;

final class InstallmentToggleListener implements android.view.View.OnClickListener {
	final PaymentInformationActivity activity;

    InstallmentToggleListener(PaymentInformationActivity paymentActivity) {
      this.activity = paymentActivity;
    }

    @Override
    public void onClick(View view) {
      if (!Button_Utils.isFastDoubleClick()) {
        this.activity.layout2.setVisibility(View.VISIBLE);
        // Turning the option off hides layout1 and shows ysje2, and turning it on does the
        // reverse, so exactly one of ysje and ysje2 is visible after each click.
        if (this.activity.instalmentSelected) {
        	this.activity.instalmentButton.setBackgroundResource(R.drawable.but2);
        	this.activity.instalmentSelected = false;
        	// INVISIBLE keeps the layout space.
        	this.activity.layout1.setVisibility(View.INVISIBLE);
        	this.activity.findViewById(R.id.ysje2).setVisibility(View.VISIBLE);
    		this.activity.findViewById(R.id.ysje).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.ysje2).setVisibility(View.GONE);
            this.activity.findViewById(R.id.ysje).setVisibility(View.VISIBLE);
        	this.activity.instalmentSelected = true;
        	this.activity.instalmentButton.setBackgroundResource(R.drawable.but2_2);
        	this.activity.layout1.setVisibility(View.VISIBLE);
        	
        }
        this.activity.cashTextView.setText("分期：");
        this.activity.cashSelected = false;
        this.activity.bankCardSelected = false;
        this.activity.cashButton.setBackgroundResource(R.drawable.but2);
        this.activity.bankCardButton.setBackgroundResource(R.drawable.but2);
        this.activity.bankCardButton.setPadding(0, 0, 0, 0);
        this.activity.instalmentButton.setPadding(0, 0, 0, 0);
      }
    }

}

/*
 * Confirm button of the discount dialog. It checks the rate, amount or specified price against the
 * "rebate" preference. When one passes and discountCalculation.ZKMethod() returns true, it writes
 * the new totals to the main calculation's views and closes the dialog. In every case it then
 * resets the payment mode and refreshes the amounts.
 */
package com.elnetor.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.elnetor.util.Arith;
import com.elnetor.widget.MyToast;

final class DiscountConfirmListener implements android.view.View.OnClickListener {
	final DiscountButtonListener parent;
	final EditText specifyPriceInput;
	final Dialog dialog;
	
	DiscountConfirmListener(DiscountButtonListener listener, EditText priceInput, Dialog discountDialog) {
	this.parent= listener;
	this.specifyPriceInput = priceInput;
	this.dialog = discountDialog;
	}

    @Override
    public void onClick(View view){
        // Fields are tried in the order rate, amount, price. An empty or failing field falls
        // through to the next one, and the first that passes accepts the input.
        Boolean confirmed = Boolean.valueOf(false);
        String rate = parent.activity.discountRateInput.getText().toString().trim();
        String amount = parent.activity.discountAmountInput.getText().toString().trim();
        String price = this.specifyPriceInput.getText().toString().trim();
        // the discount must stay within the configured "rebate" limit
        if ((!rate.equals("")) && (Double.parseDouble(rate) >= Double.parseDouble(parent.activity.prefs.getString("rebate", "0")))){
        	confirmed = Boolean.valueOf(true);
        }else if ((!amount.equals("")) && (Double.parseDouble(amount) <= Arith.sub(parent.activity.receivableTotal, Arith.mul(Arith.div(Double.parseDouble(parent.activity.prefs.getString("rebate", "0")), 100.0D), parent.activity.receivableTotal)))){
        	confirmed = Boolean.valueOf(true);
        }else if ((!price.equals("")) && (Arith.sub(parent.activity.receivableTotal, Double.parseDouble(price)) <= Arith.sub(parent.activity.receivableTotal, Arith.mul(Arith.div(Double.parseDouble(parent.activity.prefs.getString("rebate", "0")), 100.0D), parent.activity.receivableTotal)))){
        	confirmed = Boolean.valueOf(true);
        }else {
        	confirmed = Boolean.valueOf(false);
        }
        if (confirmed == false) {
        	MyToast.showToast(parent.activity.context, "您折扣值无法进行确认，请重新输入!", 0);
        }else if (parent.activity.discountCalculation.ZKMethod()){
            // The remaining amount due is netSales minus yhk_js, czk_js and lj_js. The change
            // amount zlje is reset to zero along with its view.
            Double remaining = Arith.sub(Arith.sub(Arith.sub(parent.activity.netSales, parent.activity.calculation.yhk_js), parent.activity.calculation.czk_js), parent.activity.calculation.lj_js);
            parent.activity.calculation.xj_textview.setText(Arith.round(remaining, 2, Boolean.valueOf(true)));
            parent.activity.calculation.ysje_textview.setText(Arith.round(parent.activity.netSales, 2, Boolean.valueOf(true)));
            parent.activity.calculation.zlje = 0.0;
            parent.activity.calculation.zlje_textview.setText("0.00");
            this.dialog.dismiss();
        }
        parent.activity.resetPaymentMode();
        parent.activity.refreshAmounts();
      }

}

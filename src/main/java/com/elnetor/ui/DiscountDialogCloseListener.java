/*
 * Close button of the discount dialog: it only dismisses the dialog and leaves discountCalculation
 * and the activity's totals unchanged.
 */
package com.elnetor.ui;

import android.app.Dialog;
import android.view.View;

final class DiscountDialogCloseListener implements android.view.View.OnClickListener {
	final DiscountButtonListener parent;
	final Dialog dialog;

    DiscountDialogCloseListener(DiscountButtonListener listener, Dialog discountDialog) {
    	this.parent = listener;
    	this.dialog = discountDialog;
    }

    @Override
    public void onClick(View view) {
      this.dialog.dismiss();
    }

}

/*
 * Cancels an active whole-order discount once the user confirms. netSales returns to
 * receivableTotal and numberZkje is zeroed. The received, change and discount views are refreshed,
 * and the remaining amount is fed back into the main calculation.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

import com.elnetor.util.Arith;

final class DiscountOkListener implements android.content.DialogInterface.OnClickListener {
	final DiscountButtonListener parent;

    DiscountOkListener(DiscountButtonListener listener) {
    	this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// netSales is restored first so that the remaining amount, and the later netSales ==
    	// receivableTotal check in DiscountButtonListener, use the undiscounted total.
    	parent.activity.netSales = parent.activity.receivableTotal;
        Double remaining = Arith.sub(Arith.sub(Arith.sub(parent.activity.netSales, parent.activity.calculation.yhk_js), parent.activity.calculation.czk_js), parent.activity.calculation.lj_js);
        parent.activity.receivedView.setText(Arith.round(parent.activity.netSales, 2, Boolean.valueOf(true)));
        parent.activity.calculation.zlje_textview.setText("" + Arith.sub(parent.activity.getReceivableAmount(), remaining));
        parent.activity.calculation.numberZkje = 0;
        parent.activity.discountView.setText(Arith.round(parent.activity.calculation.numberZkje, 2, Boolean.valueOf(true)));
        parent.activity.calculation.num = ("" + remaining);
        parent.activity.calculation.init();
    }
}

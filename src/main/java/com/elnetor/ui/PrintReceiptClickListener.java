/*
 * Print button handler of the post-sale dialog. It works out the discount, change and remaining
 * amounts from the activity's totals, writes them into the activity's intent as extras rounded to
 * two places, then prints.
 */
package com.elnetor.ui;

import android.view.View;

import com.elnetor.util.Arith;

class PrintReceiptClickListener implements View.OnClickListener {
	final PaymentMessageHandler outer;
	
	PrintReceiptClickListener(PaymentMessageHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		// The discount is originalTotal minus netSales; for example, 120 - 100 gives a zkje extra
		// of 20.
		outer.activity.discountTotal = Arith.sub(outer.activity.originalTotal, outer.activity.netSales);
		outer.activity.intent.putExtra("zkje", Arith.round(outer.activity.discountTotal, 2, Boolean.valueOf(true)));
		outer.activity.changeAmount = outer.activity.calculation.zlje;
		// The amount is netSales less yhk_js, czk_js and lj_js, plus the change: 100 - 30 - 20 - 0
		// + 5 gives 55 for rmbAmount.
		outer.activity.wxpAmount = Arith.sub(Arith.sub(Arith.sub(outer.activity.netSales, outer.activity.calculation.yhk_js), outer.activity.calculation.czk_js), outer.activity.calculation.lj_js);
		outer.activity.wxpAmount = Arith.add(outer.activity.wxpAmount, outer.activity.changeAmount);
		outer.activity.intent.putExtra("rmbAmount", Arith.round(outer.activity.wxpAmount, 2, Boolean.valueOf(true)));
		outer.activity.intent.putExtra("bankCardAmount", Arith.round(outer.activity.bankCardAmount, 2, Boolean.valueOf(true)));
		outer.activity.intent.putExtra("changeAmount", Arith.round(outer.activity.changeAmount, 2, Boolean.valueOf(true)));
		outer.activity.intent.putExtra("totalaAmount", Arith.round(outer.activity.totalAmount, 2, Boolean.valueOf(true)));
		outer.activity.intent.putExtra("ORDID", outer.activity.serialNumber);
		outer.activity.intent.putExtra("serialNumber", outer.activity.serialNumber);
		outer.activity.intent.putExtra("address", outer.activity.prefs.getString("address", ""));
		outer.activity.intent.putExtra("prt", outer.activity.printType);
		// The app's package name decides the print layout: one specific name uses Print3, and any
		// other uses Print1.
		if("com.sh.yunrich.huifu".equals(outer.activity.getPackageName())) {
			outer.activity.printerData.Print3();
		} else {
			outer.activity.printerData.Print1();
		}

	}
}

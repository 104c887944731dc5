/*
 * Timer task that sets SalesGoodsActivity's static flags, sessionActive to false and printing to
 * true, from the timer's thread.
 */
package com.elnetor.ui.sales_goods;

import java.util.TimerTask;

class FlagResetTask extends TimerTask {
	final SalesGoodsActivity activity;

	FlagResetTask(SalesGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SalesGoodsActivity.sessionActive = false;
		SalesGoodsActivity.printing = true;
	}
}

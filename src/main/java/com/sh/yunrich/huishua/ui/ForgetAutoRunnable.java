/*
 * Wraps ForgetAct.tickCountdown as a Runnable; each run makes one call.
 */
package com.sh.yunrich.huishua.ui;

class ForgetAutoRunnable implements Runnable {
	final ForgetAct owner;

	ForgetAutoRunnable(ForgetAct forgetActivity) {
		this.owner = forgetActivity;
	}

	@Override
	public void run() {
		owner.tickCountdown();
	}

}

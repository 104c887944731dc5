/*
 * Runnable that only calls the fragment's updateLeftTime; when and how often it runs depends on
 * whoever posts it.
 */
package com.sh.yunrich.huishua.ui;

class RegistLeftTimeTask implements Runnable {
	final FragmentRegist regist;

	RegistLeftTimeTask(FragmentRegist regist) {
		this.regist = regist;
	}

	@Override
	public void run() {
		regist.updateLeftTime();
	}
}

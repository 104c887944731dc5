/*
 * Runs after CashRefreshListener's one-second delay. It re-queries CashActivity's personal data
 * and stops the refresh spinner.
 */
package com.sh.yunrich.huishua.ui;

class CashRefreshRunnable implements Runnable {
	final CashRefreshListener listener;

	CashRefreshRunnable(CashRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.queryPersonalData();
		listener.activity.refreshLayout.setRefreshing(false);
	}
}

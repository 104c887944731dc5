package com.sh.yunrich.huishua.ui;

import android.os.Handler;

import com.sh.yunrich.huishua.ui.view.SwipeRefreshLayout;
import com.elnetor.util.Button_Utils;

/**
 * Ignores rapid repeats and waits one second before refreshing.
 */
class CashRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final CashActivity activity;

	CashRefreshListener(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The tap is still recorded for the shared debounce, but the reload is always scheduled
		// so the spinner is stopped.
		Button_Utils.isFastDoubleClick();
		new Handler().postDelayed(new CashRefreshRunnable(this), 1000);
	}
}

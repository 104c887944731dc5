/*
 * Watches the web view's loading progress and stops the activity's progress dialog once a page
 * reports 100 percent; lower values leave it showing.
 */
package com.sh.yunrich.huishua.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InvestmentChromeClient extends WebChromeClient {
	final Activity_Investment activity;
	InvestmentChromeClient(Activity_Investment activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressTask.stopProgressDialog();
		}
	}
}

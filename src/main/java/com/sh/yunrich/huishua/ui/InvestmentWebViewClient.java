/*
 * Keeps every link tapped in Activity_Investment's WebView inside that WebView. The URL is loaded
 * there, and true is returned so the system does not pass it to another app.
 */
package com.sh.yunrich.huishua.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InvestmentWebViewClient extends WebViewClient {
	final Activity_Investment owner;

	InvestmentWebViewClient(Activity_Investment activity_Investment) {
		this.owner = activity_Investment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

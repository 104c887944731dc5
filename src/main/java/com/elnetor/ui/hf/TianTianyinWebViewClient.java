/*
 * Navigation hook that loads each requested URL in the same WebView and returns true to mark the
 * navigation handled.
 */
package com.elnetor.ui.hf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TianTianyinWebViewClient extends WebViewClient {
	final TianTianyin activity;

	TianTianyinWebViewClient(TianTianyin activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

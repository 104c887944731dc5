/*
 * Progress callback that closes the activity's loading dialog once the WebView reports 100
 * percent; lower values leave it showing.
 */
package com.elnetor.ui.hf;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TianTianyinChromeClient extends WebChromeClient {
	final TianTianyin activity;

	TianTianyinChromeClient(TianTianyin activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.progressTask.stopProgressDialog();
		}
	}
}

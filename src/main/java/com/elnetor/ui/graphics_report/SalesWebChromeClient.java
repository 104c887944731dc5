package com.elnetor.ui.graphics_report;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class SalesWebChromeClient extends WebChromeClient {
	final SalesReportActivity activity;
	SalesWebChromeClient(SalesReportActivity outer)
	{
		this.activity = outer;
	}
	@Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {           
           // A JavaScript alert is shown as a long toast, and the alert is then
           // confirmed. Returning true means no system dialog appears.
           Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
           result.confirm();
           return true;
    }
}

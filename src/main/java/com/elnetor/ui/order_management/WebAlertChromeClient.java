/*
 * The page's script stays blocked until the alert is confirmed. Here the message becomes a long
 * toast and is confirmed at once, so the script carries on without waiting for the user.
 */
package com.elnetor.ui.order_management;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows JavaScript alerts as a toast and then confirms them.
 */
class WebAlertChromeClient extends WebChromeClient {
    final OrderWebActivity webActivity;

    WebAlertChromeClient(OrderWebActivity activity) {
        this.webActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // The toast uses the application context rather than the activity.
        Toast.makeText(webActivity.getApplicationContext(), message,
                Toast.LENGTH_LONG).show();
        result.confirm();
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }
}

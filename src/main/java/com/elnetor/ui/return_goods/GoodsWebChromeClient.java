package com.elnetor.ui.return_goods;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class GoodsWebChromeClient extends WebChromeClient {
    final GoodsWebActivity activity;

    GoodsWebChromeClient(GoodsWebActivity activity) {
        super();
        this. activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A JavaScript alert becomes a long toast and is then confirmed; returning true
        // means the alert is handled.
        Toast.makeText(activity.getApplicationContext(), message,
                Toast.LENGTH_LONG).show();
        result.confirm();
        return true;
    }
}

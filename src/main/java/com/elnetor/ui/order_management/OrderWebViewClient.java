/*
 * Shows a progress dialog while pages load in the order web screen and keeps every link inside the
 * same WebView. The dialog is created once and is shown again each time a page starts and
 * cancelled each time one finishes.
 */
package com.elnetor.ui.order_management;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.yunrich.huishua.R;

class OrderWebViewClient extends WebViewClient {
    final OrderWebActivity webActivity;
    Dialog loadingDialog;

    OrderWebViewClient(OrderWebActivity activity) {
        webActivity = activity;
        // ProgressDialog.show makes the dialog visible as soon as the client is built, before any
        // page has started loading.
        loadingDialog = ProgressDialog.show(webActivity.context,
                null, webActivity.context.getString(R.string.loading));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingDialog.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Making the dialog cancelable lets the user dismiss it with back while a page is still
        // loading.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each URL loads in this WebView, and returning true stops the system from passing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }

}

/*
 * WebView client for GoodsWebActivity that shows a loading dialog while pages load. The
 * constructor creates the progress dialog, which is already showing. onPageStarted makes it
 * cancelable and shows it again. onPageFinished closes both it and the activity's own
 * loadingDialog.
 */
package com.elnetor.ui.return_goods;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.yunrich.huishua.R;

class GoodsWebViewClient extends WebViewClient {

	final GoodsWebActivity activity;
	Dialog progressDialog;

	GoodsWebViewClient(GoodsWebActivity goodsWebActivity) {
		activity = goodsWebActivity;
		progressDialog = ProgressDialog.show(goodsWebActivity.context, null,
				goodsWebActivity.context.getString(R.string.loading));
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingDialog.dismissLoading();
		progressDialog.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every clicked link is loaded in this same WebView, so each navigation passes through
		// onPageStarted and onPageFinished again and re-shows the progress dialog.
		view.loadUrl(url);
		return true;// 返回true;点击下一个连接的时候webview自己处理
	}

}

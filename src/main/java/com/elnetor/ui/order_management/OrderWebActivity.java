/*
 * Opens the URL from the "urlImage" extra in a WebView created in code and added to the layout,
 * with the title 授权. If ApiClient holds cookies, the first one is copied into the WebView cookie
 * store for that URL, so the page is requested with that cookie. JavaScript is enabled and caching
 * is off. The reload and back buttons get their own listeners. onDestroy tears down the WebView.
 */
package com.elnetor.ui.order_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.network.ApiClient;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

/**
 * 订单管理WEB 主界面
 * @see BaseActivity
 * @type function
 */
public class OrderWebActivity extends BaseActivity {

	Context context;
	WebView webView;
	String url = "";
	CookieManager cookieManager;

	LayoutParams layoutParams;
	private LinearLayout webLayout;
	private Button backButton, reloadButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_web);
		context=this;

		webLayout = (LinearLayout) findViewById(R.id.zyl_activity_feedback_webView);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("授权");
		// ShopAuthorizationActivity reloads its list on result 11 when this page is left.
		setResult(11);

		webView = new WebView(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("urlImage");

		// Only the first stored cookie is copied, written as its "name" value, then '=', then its
		// "id" value.
		if (ApiClient.cookies.size() > 0) {
			// CookieSyncManager must be created before getInstance, and sync pushes the new cookie
			// to the WebView store.
			CookieSyncManager.createInstance(this);
			cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(url, ApiClient.cookies.get(0).optString("name")+'='+ApiClient.cookies.get(0).optString("id"));
			CookieSyncManager.getInstance().sync();
		}

		// No cache, so every load and reload fetches fresh content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// An initial scale of 100 together with the wide viewport and overview mode fits the page
		// to the screen width.
		webView.setInitialScale(100);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.loadUrl(url);

		// Alerts go through WebAlertChromeClient and page navigation through OrderWebViewClient.
		webView.setWebChromeClient(new WebAlertChromeClient(this));
		webView.setWebViewClient(new OrderWebViewClient(this));

		webLayout.addView(webView, layoutParams);
		bindButtons();
	}

	/**
	 * 绑定button按钮
	 */
	public void bindButtons() {
		reloadButton = (Button) findViewById(R.id.reload);
		reloadButton.setOnClickListener(new WebReloadClickListener(this));
		backButton = (Button) findViewById(R.id.leftButton);
		backButton.setOnClickListener(new WebCloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is added in code, so it is destroyed here to release its resources when the
		// screen closes.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		System.gc();
	}

}

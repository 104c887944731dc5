/*
 * Shows the site's investment pages in a WebView. A progress dialog opens as the screen starts.
 * The back key steps through the page history before it leaves the screen. super.onCreate runs the
 * base class's environment setup before the URL is built from SiteConfig.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;

import config.SiteConfig;

@ContentView(R.layout.activity_tzlc)
public class Activity_Investment extends BaseActivity{
	@ViewInject(R.id.tv_title)			private TextView titleView;
	@ViewInject(R.id.webview)			private WebView webView;
	MainFrameTask progressTask;
	@OnClick({R.id.iv_back}) 
	public void click(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		titleView.setText("投资理财");
		progressTask = new MainFrameTask(this);
		// The user may cancel the dialog. progressTask is package-visible, and the WebView and
		// Chrome clients created below receive this activity.
		progressTask.setDialogCancel(true);
		progressTask.startProgressDialog("正在努力加载中...");
		
		WebSettings webSetting = webView.getSettings();
		// A wide viewport combined with overview mode makes pages laid out for a wide screen fit
		// the device width.
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
        webView.loadUrl(SiteConfig.mtpUrl + "/invest");
        webView.setWebViewClient(new InvestmentWebViewClient(this));  
        webView.setWebChromeClient(new InvestmentChromeClient(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is consumed only while the WebView has history. After visiting two pages, the
		// first press returns to the first page, and the next press falls through to the default
		// back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

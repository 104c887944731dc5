/*
 * Shows a web page whose address comes from the url_hf_tty string resource, with a progress dialog
 * covering the load. TianTianyinChromeClient closes that dialog when progress reaches 100, and
 * TianTianyinWebViewClient keeps followed links inside the same WebView, so the back key can walk
 * that history before leaving.
 */
package com.elnetor.ui.hf;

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
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;

/**
 * 天天盈详情
 *
 */
@ContentView(R.layout.activity_tzlc)
public class TianTianyin extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	MainFrameTask progressTask;

	@OnClick(R.id.iv_back)
	public void click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		titleView.setText("天天盈");
		progressTask = new MainFrameTask(TianTianyin.this);
		progressTask.setDialogCancel(true);
		// Started before loading; only the chrome client stops it.
		progressTask.startProgressDialog("正在努力加载中...");
		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode lets the page lay out at its own width and be scaled to
		// fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webView.loadUrl(getResources().getString(R.string.url_hf_tty));
		webView.setWebViewClient(new TianTianyinWebViewClient(this));
		webView.setWebChromeClient(new TianTianyinChromeClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Returning true consumes the key, so the activity stays open while history remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}

/*
 * Displays one static HTML page for a product section in a WebView, with the layout supplied by
 * the ContentView annotation during ViewUtils.inject. The "ViewName" extra picks the title and
 * page, and only the "HHBDD" product maps to bundled asset pages. The back key steps back through
 * the WebView history before falling through to default handling.
 */
package com.elnetor.ui.hf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

@ContentView(R.layout.activity_tzlc)
public class ProductIntroduceActivity extends BaseActivity {
	@ViewInject(R.id.webview)
	private WebView webView;
	private String productName, viewName;
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@OnClick(R.id.iv_back)
	public void click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		productName = getIntent().getStringExtra("ProductName");
		viewName = getIntent().getStringExtra("ViewName");
		// Strings are matched by equals; an unlisted value leaves the title and page untouched.
		switch (viewName) {
		case "Introduce":
			titleView.setText("产品介绍");
			if ("HHBDD".equals(productName)) {
				webView.loadUrl("file:///android_asset/pro_introduce.htm");
			} else if ("HFJR".equals(productName)) {

			}
			break;
		case "Condition":
			titleView.setText("申请条件");
			if ("HHBDD".equals(productName)) {
				webView.loadUrl("file:///android_asset/apply_condition.htm");
			} else if ("HFJR".equals(productName)) {

			}
			break;
		case "Question":
			titleView.setText("常见问题");
			if ("HHBDD".equals(productName)) {
				webView.loadUrl("file:///android_asset/question.htm");
			} else if ("HFJR".equals(productName)) {

			}
			break;
		default:
			break;
		}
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

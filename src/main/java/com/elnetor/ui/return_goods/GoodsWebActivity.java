/*
 * Displays the page whose address arrives in the "urlImage" extra, inside a WebView built in code
 * and added to a layout container. onCreate shows a loading dialog, configures the WebView and
 * starts loading. It then attaches GoodsWebChromeClient and GoodsWebViewClient and only afterwards
 * wires the reload and back buttons; onDestroy tears the WebView down.
 */
package com.elnetor.ui.return_goods;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.network.LoadingDialog;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;

public class GoodsWebActivity extends BaseActivity {

    /**
     * Package-visible so GoodsWebReloadListener can call reload on it; it is assigned in onCreate
     * before that listener exists.
     */
    WebView webView;
    private LinearLayout webContainer;
    Context context;
    LinearLayout.LayoutParams layoutParams;
    protected LoadingDialog loadingDialog;

    private Button backButton;
    private Button reloadButton;



    public void setButtonListeners() {
        reloadButton = (Button) findViewById(R.id.reload);
        reloadButton.setOnClickListener(new GoodsWebReloadListener(this));

        backButton = (Button) findViewById(R.id.leftButton);
        backButton.setOnClickListener(new GoodsWebBackListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_web);

        context = this;
        webContainer = (LinearLayout) findViewById(R.id.zyl_activity_feedback_webView);
        // Full width, with height wrapping the page content.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        //将图片调整到适合WebView的大小
        webView.getSettings().setUseWideViewPort(true);
        //支持自动适配
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport setting, this zooms out so the page's full width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(true);

        String urlImage = getIntent().getStringExtra("urlImage");
        webView.loadUrl(urlImage);
        webView.setWebChromeClient(new GoodsWebChromeClient(this));
        webView.setWebViewClient(new GoodsWebViewClient(this));

        webContainer.addView(webView, layoutParams);
        setButtonListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllViews runs before destroy to detach child views first; the null check covers a
        // destroy that happens before onCreate built the WebView.
        if(webView != null){
            webView.removeAllViews();
            webView.destroy();
        }
        System.gc();
    }

}

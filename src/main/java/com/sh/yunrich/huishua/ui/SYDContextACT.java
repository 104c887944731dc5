/*
 * Shows one of three bundled HTML pages in a WebView with a matching title. The page is picked by
 * the "Type" string extra, which is introduce, drawMoney or refund.
 */
package com.sh.yunrich.huishua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class SYDContextACT extends Activity {

    private TextView titleView;
    private ImageView backIcon;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.sydtext);
        titleView = (TextView)findViewById(R.id.tv_title);
        backIcon = (ImageView)findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.sydwebview);
        String type =getIntent().getStringExtra("Type");

        // Any other non-empty value matches no branch, so the title and the WebView keep their
        // layout defaults.
        if (!type.isEmpty())
        {
            if (type.equals("introduce"))
            {
                titleView.setText("生意贷介绍");
                webView.loadUrl("file:///android_asset/sydintroduce.htm");
            }
            else if (type.equals("drawMoney"))
            {
                titleView.setText("生意贷提款");
                webView.loadUrl("file:///android_asset/syddrawMoney.htm");
            }
            else if (type.equals("refund"))
            {
                titleView.setText("生意贷还款");
                webView.loadUrl("file:///android_asset/sydrefund.htm");
            }
        }

        // The back icon is wired whatever the type, so the screen can be left even when no page
        // was loaded.
        backIcon.setOnClickListener(new SYDContextCloseListener(this));
        super.onCreate(savedInstanceState);
    }
}

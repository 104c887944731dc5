/*
 * Shows the service agreement from a bundled HTML asset and hands the agree checkbox, the next
 * button and the back button to separate listener objects, each built with this activity.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.yunrich.huishua.R;

@ContentView(R.layout.activity_protocol)
public class ProtocolAct extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webView;
    //下一步
    @ViewInject(R.id.btn_protocol_next)
    Button nextButton;
    //是否已阅读并同意此条款
    @ViewInject(R.id.checkdate)
    CheckBox checkDate;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the @ContentView layout and the injected views
        // exist before the listeners below are attached.
        ViewUtils.inject(this);
        titleText.setText("服务协议");
        //加载协议内容
        webView.loadUrl("file:///android_asset/protocol.htm");
        //选择是否同意协议
        checkDate.setOnCheckedChangeListener(new AgreementCheckListener(this));
        //下一步，注册监听
        nextButton.setOnClickListener(new ProtocolRegistClickListener(this));
        //返回按钮监听
        backButton.setOnClickListener(new ProtocolCloseListener(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the child views and destroys the WebView before super.onDestroy, releasing it
        // while the activity is being torn down.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Hosts the collection screens in one container, where the "From" extra picks the first fragment:
 * "JY" for card collection and "QX" for cash in onCreate, and "DT" for transaction records in
 * onStart. Each show method replaces whatever fragment is in fl_main_content. A
 * QuickReceiptTabListener built with this activity handles tab changes on funGroup.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;

@ContentView(R.layout.fragment_jiaoyi)
public class QuickReceiptAct extends BaseFragmentActivity {
    @ViewInject(R.id.rg_fun)
    RadioGroup funGroup;
    @ViewInject(R.id.rb_shuaka)
    RadioButton shuakaButton;
    @ViewInject(R.id.rb_jiaoyi)
    private RadioButton jiaoyiButton;
    @ViewInject(R.id.tv_title)
    private TextView titleText;


    final void showShuakaFragment() {
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost that the change may be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, new FragmentShuaka(), "Shuaka").commitAllowingStateLoss();
    }

    final void showTransRecordsFragment() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_main_content, new FragmentJiaoYiDetail(), "TransRecords").commitAllowingStateLoss();
        // Also moves the tab group to the second tab; onCreate has already installed the group
        // listener when onStart calls this, so the change reaches QuickReceiptTabListener.
        funGroup.setBackgroundResource(R.drawable.tab_bg_left_blue);
        jiaoyiButton.setChecked(true);
    }

    public void showCashRecordFragment() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_main_content, new FragmentQxDetail(), "CashRecord").commitAllowingStateLoss();
        funGroup.setBackgroundResource(R.drawable.tab_bg_left_blue);
        jiaoyiButton.setChecked(true);
    }

    public void showCashFragment() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_main_content, new FragmentCash(), "Cash").commitAllowingStateLoss();
    }

    @OnClick(R.id.iv_back)
    public void back(View v) {
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        String from = getIntent().getStringExtra("From");
        // Any value other than "JY" or "QX" leaves the container empty here; onStart fills it for
        // "DT".
        if ("JY".equals(from)) {
            showShuakaFragment();
            titleText.setText("收款");
            shuakaButton.setText("收款");
        } else if ("QX".equals(from)) {
            showCashFragment();
            titleText.setText("取现");
            shuakaButton.setText("取现");
        }
        funGroup.setOnCheckedChangeListener(new QuickReceiptTabListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that onStart, which reads "From" through getIntent, sees
        // the new extra when the activity is reused.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        String from = getIntent().getStringExtra("From");
        // Runs on every start, so with "DT" the records fragment is replaced by a new instance
        // each time the activity comes back.
        if ("DT".equals(from)) {
            showTransRecordsFragment();
            titleText.setText("收款");
            shuakaButton.setText("收款");
        }
        super.onStart();
    }
}

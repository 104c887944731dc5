/*
 * Menu screen for a business-loan feature. Three rows open the same content screen and differ only
 * in the "Type" extra they pass. The apply row opens its own screen, and the back icon closes this
 * one. onCreate calls initViews before setListeners, because the listeners are attached to views
 * that initViews looks up.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class ActivitySYD extends FragmentActivity implements View.OnClickListener {
	private RelativeLayout introduceLayout;
	private RelativeLayout applyLayout;
	private RelativeLayout getLayout;
	private RelativeLayout payLayout;
	private ImageView backView;
	private TextView titleView;
	
	private void initViews() {
		introduceLayout = (RelativeLayout) findViewById(R.id.syd_introduce);
		applyLayout = (RelativeLayout) findViewById(R.id.syd_apply);
		getLayout = (RelativeLayout) findViewById(R.id.syd_get);
		payLayout = (RelativeLayout) findViewById(R.id.syd_pay);
		backView = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("生意贷");
	}
	
	private void setListeners() {
		applyLayout.setOnClickListener(this);
		getLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch fills in the target class and extras on this one Intent before starting it;
		// the back branch only finishes.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.syd_introduce:
			intent.setClass(this, SYDContextACT.class);
			// The three SYDContextACT rows pass "introduce", "drawMoney" or "refund" here; the
			// apply row below passes no extra.
			intent.putExtra("Type", "introduce");
			startActivity(intent);
			break;
		case R.id.syd_apply:
			intent.setClass(this, SYDApplyACT.class);
			startActivity(intent); 
			break;
		case R.id.syd_get:
			intent.setClass(this, SYDContextACT.class);
			intent.putExtra("Type", "drawMoney");
			startActivity(intent);
			break;
		case R.id.syd_pay:
			intent.setClass(this, SYDContextACT.class);
			intent.putExtra("Type", "refund");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syd);
		// setListeners dereferences the fields found in initViews, so swapping these two calls
		// would throw NullPointerException.
		initViews();
		setListeners();
	}

}

/*
 * Lets the user pick a card-reader model from a grid filled by FactoryAdapter, with a back button
 * and an optional ignore button. The "IsIngore" flag in the "userInfo" preferences hides the
 * ignore button. When any activity started from here returns RESULT_OK, this screen finishes as
 * well, returning to the screen below it.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;

public class ChooseFactoryAct extends BaseActivity {

	private GridView deviceGrid;
	private FactoryAdapter deviceAdapter;
	private TextView ignoreButton;
	/**
	 * The model names and icons are paired by index, so both arrays must keep the same length and
	 * order.
	 */
	String[] deviceModels = { "M35", "ME30", "M20" };
	int[] deviceIcons = { R.drawable.device_m35, R.drawable.device_me30,
			R.drawable.device_m20 };
	/**
	 * 当前界面的上下文
	 */
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any request code counts here; only the result code decides whether to close.
		if(RESULT_OK==resultCode)
		{
			this.finish();/*回到上一级页面*/
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory);
		context = this;
		deviceGrid = (GridView) findViewById(R.id.gv_device);
		ignoreButton = (TextView) findViewById(R.id.tv_ignore);
		deviceAdapter = new FactoryAdapter(this);
		deviceGrid.setAdapter(deviceAdapter);

		((TextView) findViewById(R.id.tv_title)).setText("选择设备型号");
		((ImageView) findViewById(R.id.iv_back))
				.setOnClickListener(new FinishClickListener(ChooseFactoryAct.this));
		preferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// Defaults to false, so a missing key leaves the ignore button visible.
		boolean isIgnore = preferences.getBoolean("IsIngore", false);
		if (isIgnore) {
			// The button is hidden but keeps its layout space.
			ignoreButton.setVisibility(View.INVISIBLE);
		}
		ignoreButton.setOnClickListener(new IgnoreClickListener(this));
	}
}

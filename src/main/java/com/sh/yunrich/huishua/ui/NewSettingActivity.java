/*
 * Shows the settings menu and the connected card reader. onCreate binds the views by hand and
 * creates one DeviceManager2. Every onResume reinitializes that manager and refreshes the reader
 * label. Clicks either close the screen or open the device or printer management screens.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.DeviceManager2;

public class NewSettingActivity extends BaseFragmentActivity implements OnClickListener{

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_M35Manager:
			intent.setClass(NewSettingActivity.this, M35DeviceActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_printerManager:
			intent.setClass(NewSettingActivity.this, PrintSetActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	/** 打开设备管理*/
	private RelativeLayout m35ManagerLayout;
	/** 打开打印机管理*/
	private RelativeLayout printerManagerLayout;
	/** 后退按钮 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleText;
	
	/**
	 * Holds "model-serial" of the connected reader, or an empty string.
	 */
	private TextView m35NameText;
	
	private DeviceManager2 deviceManager;
	
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_setting);
		prefs = getSharedPreferences("userInfo", 0);
		backButton = (ImageView)findViewById(R.id.iv_back);
		titleText = (TextView)findViewById(R.id.tv_title);
		m35NameText = (TextView)findViewById(R.id.tv_m35Name);
		m35ManagerLayout = (RelativeLayout)findViewById(R.id.rl_M35Manager);
		printerManagerLayout = (RelativeLayout)findViewById(R.id.rl_printerManager);
		
		titleText.setText("设置");
		
		m35ManagerLayout.setOnClickListener(this);
		// Created here because onResume uses it without a null check, and onCreate always runs
		// first.
		deviceManager=new DeviceManager2(this, new Handler());
		printerManagerLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reinitializing on each resume picks up a reader connected or dropped on another screen,
		// such as M35DeviceActivity.
		deviceManager.reinitialize(NewSettingActivity.this, new Handler());
		// The label needs both a live connection and a stored "DeviceSN". If SN "123" is stored
		// and no "device_model" is saved, the text is "M35-123".
		if (deviceManager.isConnected()&&!TextUtils.isEmpty(prefs.getString("DeviceSN", ""))) {
			m35NameText.setText(prefs.getString("device_model", "M35")+"-"+prefs.getString("DeviceSN", ""));
		}else {
			m35NameText.setText("");
		}
	}
}

/*
 * Shows the current card reader's name as the title and offers two actions: find another device or
 * ignore this one. Finding opens ChooseFactoryAct with request code 545; on return, if
 * DeviceManager2 reports a connection, the title is refreshed from preferences. Ignoring passes
 * code 321 to the manager's checkStatus when connected, behind a progress dialog; otherwise it
 * sends 321 directly to IgnoreDeviceHandler. The same handler receives DeviceManager2's events and
 * has its queue cleared on destroy.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;

public class DeviceInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private DeviceManager2 deviceManager;
	SharedPreferences preferences;
	private ImageView backButton;
	private TextView nameView;
	private TextView findDeviceView;
	private TextView closeDeviceView;
	MainFrameTask frameTask;
	private int pendingState = 0;
	/** 设备事件处理Handler */
	private Handler handler = new IgnoreDeviceHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 545 matches the request code used when opening ChooseFactoryAct in onClick.
		if (requestCode == 545) {
			if (deviceManager.isConnected()) {
				// Prefers the stored DeviceSN and falls back to the DeviceName extra when no
				// serial is stored.
				nameView.setText(preferences.getString("DeviceSN",
						getIntent().getStringExtra("DeviceName")));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);

		backButton = (ImageView) findViewById(R.id.iv_back);
		nameView = (TextView) findViewById(R.id.tv_title);
		findDeviceView = (TextView) findViewById(R.id.tv_findDevice);
		closeDeviceView = (TextView) findViewById(R.id.tv_closedDevice);

		frameTask = new MainFrameTask(this);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String deviceName = getIntent().getStringExtra("DeviceName");
		nameView.setText(deviceName);

		// The handler is passed in so that device events are delivered to IgnoreDeviceHandler.
		deviceManager = new DeviceManager2(this, handler);
		
		closeDeviceView.setOnClickListener(this);
		findDeviceView.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none are handled after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onClick(View v) {
		// A new intent is built on every click, but only the find-device case uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_findDevice:
			intent.setClass(DeviceInfoActivity.this, ChooseFactoryAct.class);
			startActivityForResult(intent, 545);
			break;
		case R.id.tv_closedDevice:
			if (deviceManager.isConnected()) {
				frameTask.startProgressDialog("正在忽略该设备.....");
				deviceManager.checkStatus(321);
			} else {
				// Without a connection no device call is made, and the handler gets code 321 at
				// once.
				handler.sendEmptyMessage(321);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}

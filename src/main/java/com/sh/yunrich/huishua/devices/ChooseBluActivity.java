/*
 * Lists nearby Bluetooth devices for the manufacturer stored in preferences and connects to the
 * one the user taps. onCreate builds a manufacturer-specific adapter and hands it to
 * DeviceManager2, which reports back through ChooseBluHandler. A printer selection returns its id
 * and name to the caller at once. A reader selection starts pairing or a status check, and the
 * handler saves the connection record and finishes the screen when message 305 reports success.
 * deviceId and deviceName are shared with the handler, which reads them when it pairs again.
 */
package com.sh.yunrich.huishua.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landicorp.robert.comm.api.DeviceInfo;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.adapter.HisenseAdapter;
import com.sh.yunrich.huishua.adapter.LiandiBlueAdapter;
import com.sh.yunrich.huishua.adapter.NewlandBlueAdapter;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.DialogUtils;

import hisense.BondDevice;

public class ChooseBluActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageView backButton;
	private TextView titleText;
	Context context;
	TextView stateText;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String manufacturer;
	MainFrameTask mainFrameTask;
	DeviceManager2 deviceConnector;
	Handler handler = new ChooseBluHandler(this);
	private DeviceInfo liandiInfo;
	private com.newland.qianhai.mpos.device.DeviceInfo newlandInfo;
	private BondDevice hisenseInfo;
	private BaseAdapter adapter;
	/**
	 * Filled by selectDevice from the tapped row; they start empty and keep their earlier values
	 * if the manufacturer matches none of the known codes.
	 */
	String deviceName = "";
	String deviceId = "";

	/**
	 * 保存连接记录
	 */
	final void saveDeviceInfo() {
		// 保存设备信息
		Device device = new Device();
		// The serial comes from preferences and the model falls back to "M35", while the id and
		// factory come from this screen's last selection and its stored manufacturer.
		device.setDEVICENO(prefs.getString("DeviceSN", ""));
		device.setDEVICEID(deviceId);
		device.setPHONENUE(prefs.getString("PhoneNum", ""));
		device.setFACTORY(manufacturer);
		device.setDEVICETYPE(prefs.getString("device_model", "M35"));
		TerminalsDataBases.saveDevice(device);
	}

	/**
	 * Each branch casts the adapter to the class that initAdapter created for the same code, so
	 * both methods must agree on the manufacturer values; the HX branch uses the Bluetooth address
	 * as the id.
	 */
	private void selectDevice(int position) {
		if (manufacturer.equals("LD")) {
			liandiInfo = ((LiandiBlueAdapter) adapter).getDeviceAt(position);
			deviceName = liandiInfo.getName();
			deviceId = liandiInfo.getIdentifier();
		} else if (manufacturer.equals("XDL")) {
			newlandInfo = ((NewlandBlueAdapter) adapter).getDeviceAt(position);
			deviceName = newlandInfo.getName();
			deviceId = newlandInfo.getIdentifier();
		} else if (manufacturer.equals("HX")) {
			hisenseInfo = ((HisenseAdapter) adapter).getDeviceAt(position);
			deviceName = hisenseInfo.getName();
			deviceId = hisenseInfo.getAddress();
		}
	}

	/**
	 * 根据厂家确定ADAPTER
	 */
	private void initAdapter() {
		DialogUtils.enableBluetooth();
		// Defaults to "XDL" when nothing is stored; any value other than LD, XDL or HX leaves
		// adapter null and the list empty.
		manufacturer = prefs.getString("manufacturer", "XDL");
		if (manufacturer.equals("LD")) {
			adapter = new LiandiBlueAdapter(this);
			listView.setAdapter(adapter);
		} else if (manufacturer.equals("XDL")) {
			adapter = new NewlandBlueAdapter(this);
			listView.setAdapter(adapter);
		} else if (manufacturer.equals("HX")) {
			adapter = new HisenseAdapter(this);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 开始搜索设备
	 */
	private void startSearch() {
		deviceConnector.setAdapter(adapter);
	}

	/**
	 * 显示设备状态
	 */
	final void refreshConnectionState() {
		if (deviceConnector.isConnected()) {
			stateText.setText("已连接");
		} else {
			stateText.setText("未连接");
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			finish();
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_bond_blue_activity);
		context = this;
		prefs = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		mainFrameTask = new MainFrameTask(this);
		deviceConnector = new DeviceManager2(this, handler);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		stateText = (TextView) findViewById(R.id.tv_device_state);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(this);
		titleText.setText("连接设备");
		initAdapter();
		startSearch();
		refreshConnectionState();
	}

	@Override
	protected void onDestroy() {
		deviceConnector.clearDevice();
		// Drops pending handler messages so none arrive after the activity is torn down.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		selectDevice(position);
		// Printers are recognised only by "Gprinter" appearing in their name.
		if (deviceName.contains("Gprinter")) { // 打印机
			Intent intent = new Intent();
			intent.putExtra("GetIdentifier", deviceId);
			intent.putExtra("GetName", deviceName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else { // 读卡器，开始匹配
			mainFrameTask.setDialogCancel(true);
			mainFrameTask.startProgressDialog("正在连接设备\n请确保设备已开启...");
			// An existing connection is checked first with request 321; ChooseBluHandler answers
			// 321 by pairing with the selected device anyway.
			if (deviceConnector.isConnected()) {
				deviceConnector.checkStatus(321);
			} else {
				deviceConnector.sendPair(deviceId, deviceName);
			}
		}
	}

}

/*
 * Drives the install of security keys onto a card reader and shows per-step progress icons and a
 * total progress bar. onCreate connects a DeviceManager2 whose events go to DownLoadKeyHandler.
 * Each write method hands key data to the manager with its own numeric code: 289 main key, 288
 * random data, 281 encrypted data, 290 PIN key, 278 MAC key, 291 pack key, plus 279 and 280 for
 * setLevel and setTimeout. requestSettlement posts the device's identity from preferences to the
 * server, with the reply going to DownKeyCallback2. The fields keyInfo and resultInfo hold server
 * data: loadMainKey needs keyInfo set and computeKeys needs resultInfo set. computeKeys must run
 * before writeMacKey and writePackKey, which read the keys it stores.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.devices.DeviceManager2;
import com.sh.yunrich.huishua.util.TextProgressBar;
import com.sh.yunrich.huishua.util.ToastUtils;

import java.util.HashMap;

import net.ApiClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取子密钥界面
 * 
 */
public class DownLoadKeyAct extends BaseActivity
{
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_device_state)
	TextView deviceStateView;
	@ViewInject(R.id.tv_device_ing)
	TextView deviceIngView;
	@ViewInject(R.id.pb_0)
	ImageView deviceProgressView;

	@ViewInject(R.id.tv_zmy_state)
	TextView zmyStateView;
	@ViewInject(R.id.tv_zmy_ing)
	TextView zmyIngView;
	@ViewInject(R.id.pb_1)
	ImageView zmyProgressView;


	@ViewInject(R.id.tv_key_state)
	TextView keyStateView;
	@ViewInject(R.id.tv_key_ing)
	TextView keyIngView;
	@ViewInject(R.id.pb_4)
	ImageView keyStateProgressView;



	@ViewInject(R.id.pb_5)
	ImageView keyProgressView;

	@ViewInject(R.id.tv_cs_ing)
	TextView csIngView;

	@ViewInject(R.id.tv_cs_state)
	TextView csStateView;

	@ViewInject(R.id.pb_6)
	ImageView csProgressView;

	@ViewInject(R.id.tv_gzmy_state)
	TextView gzmyStateView;
	@ViewInject(R.id.tv_gzmy_ing)
	TextView gzmyIngView;

	@ViewInject(R.id.progressBar_totle)
	TextProgressBar progressBar;

	DeviceManager2 deviceManager;
	DownLoadKeyHandler handler;
	String posId;	// PosId
	String fromPage;
	AnimationDrawable animation;
	/**
	 * Must be non-null before loadMainKey runs; checkMainKey uses its nullness to choose which
	 * message to post.
	 */
	JSONObject keyInfo;
	/**
	 * Must be non-null before computeKeys, which reads the working keys and their check values
	 * from it.
	 */
	JSONObject resultInfo;
	JSONArray keyArrayA;
	JSONArray keyArrayB;
	String[] nameArray;
	String[] valueArray;
	String pinKey;
	String packKey;
	String macKey;
	String pinKvc;
	String packKvc;
	String macKvc;
	int progressStep;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	/**
	 * Value pushed to the progress bar by updateProgress; it starts at 0.
	 */
	int progress = 0;

	/**
	 * Message.obtain takes a pooled message; each call delivers code x with obj "succ" to the
	 * handler.
	 */
	private void notifySuccess(int x) {
		Message m = Message.obtain();
		m.what = x;
		m.obj = "succ";
		handler.sendMessage(m);
	}

	/**
	 * 将JSONArray数组中指定的KEY值放入String数组中
	 */
	final String[] extractValues(String NO, JSONArray array) {
		// One slot per array element; a missing key yields "". If getJSONObject throws, the later
		// slots stay null and the partial array is still returned.
		String[] INX = new String[array.length()];
		String[] result = new String[array.length()];
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				INX[i] = object.optString("INX");
				result[i] = object.optString(NO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取结算返回的相关参数
	 */
	final void requestSettlement() {
		JSONObject jsonObject = new JSONObject();
		StringEntity bizEntity = null;
		try {
			jsonObject.put("machine_no", preferences.getString("DeviceSN", ""));
			jsonObject.put("fill_code", preferences.getString("HuiShua_fillcode", ""));
			jsonObject.put("pos_id", preferences.getString("HuiShua_posid", ""));
			jsonObject.put("posdevid", preferences.getString("HuiShua_posdevid", ""));
			// When nothing is stored, the factory defaults to "XDL" and the model to "M35".
			jsonObject.put("FACTORY", preferences.getString("manufacturer", "XDL"));
			jsonObject.put("MACHINETYPE", preferences.getString("device_model", "M35"));
			jsonObject.put("M35MacCode", preferences.getString("DeviceId", ""));
			jsonObject.put("sources", 1);
			bizEntity = new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// bizEntity stays null if building the JSON or entity threw, and then no request is sent.
		if (bizEntity != null) {
			ApiClient.postEntityQuiet(DownLoadKeyAct.this, "/api/SettlementReceivables?type=getPos", bizEntity,
					new DownKeyCallback2(this));
		}
	}

	/**
	 * 检测主密钥信息是否已获取，未获取时显示设备检测进度
	 */
	final void checkMainKey() {
		HashMap<String, String> map = new HashMap<String, String>();
		// No main key yet: post 289 and start the device-check animation. Otherwise post 0x65
		// (101).
		if (keyInfo == null) {
			notifySuccess(289);
			// With the parameter order of showProgress, this makes deviceIngView visible and hides
			// deviceStateView.
			showProgress(deviceIngView,deviceStateView,deviceProgressView);
		} else {
			notifySuccess(0x65);
		}
	}

	public void showProgress(TextView state, TextView ing, ImageView iconView){
		state.setVisibility(View.VISIBLE);
		ing.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
		// Overwrites the shared animation field, so showDone and showFailed stop the animation
		// started most recently.
		animation = (AnimationDrawable) iconView.getBackground();
		animation.start();
	}

	/**
	 * 将主密钥及校验值写入设备 通道--289
	 */
	final void loadMainKey() {

		/** 获取主密钥和主密钥校验值，32位不足补0 **/
		final String mainKey = (keyInfo.optString("MAINKEY") + "00000000000000000000000000000000")
				.substring(0, 32);
		final String mainKvc = keyInfo.optString("KVC");

		// mainKey is always 32 characters: for example, MAINKEY "AB12" becomes "AB12" plus 28
		// zeros, a longer value is cut to its first 32 characters, and a missing one gives 32
		// zeros. The KVC is sent unpadded.
		deviceManager.sendTaggedOut(mainKey, mainKvc, 289);
	}


	public void showDone(TextView state, TextView ing, ImageView iconView){
		state.setVisibility(View.GONE);
		ing.setVisibility(View.VISIBLE);
		ing.setText("完成");
		ing.setTextColor(getResources().getColor(R.color.textcolor_blue));
		iconView.setVisibility(View.GONE);
		// Stops whichever animation was started last, not necessarily the one behind iconView.
		animation.stop();
	}

	/**
	 * 将数据发送至设备 通道--288
	 */
	public void verifyKey(String randomStr) {
		deviceManager.sendCount(randomStr, 288);
	}

	/**
	 * 将加密数据发送至POS 通道--281
	 */
	public void writeSecureKey(String encptiedData) {
		deviceManager.sendNumberOut(encptiedData, 281);
	}



	/**
	 * 通道--279
	 */
	public void verifyPinKey() {
		deviceManager.setLevel(279);
	}

	/**
	 * 通道--280
	 */
	public void queryKeyStatus() {
		deviceManager.setTimeout(280);
	}

	public void updateProgress() {
		progressBar.setProgress(progress);
	}

	public void computeKeys() {
		// Each of the three keys is padded or cut to 32 characters as in loadMainKey, while the
		// check values are kept as returned.
		pinKey = (resultInfo.optString("PINKEY") + "00000000000000000000000000000000").substring(0, 32);
		packKey = (resultInfo.optString("PACKKEY") + "00000000000000000000000000000000").substring(0, 32);
		macKey = (resultInfo.optString("MACKEY") + "00000000000000000000000000000000").substring(0, 32);
		pinKvc = resultInfo.optString("PINKVC");
		packKvc = resultInfo.optString("PACKKVC");
		macKvc = resultInfo.optString("MACKVC");
		// Only the PIN key is written here; the MAC and pack keys stored above are written later
		// by writeMacKey and writePackKey.
		deviceManager.sendTaggedCount(pinKey, pinKvc, 290);
	}

	public void writeMacKey() {
		deviceManager.sendTaggedLevel(macKey, macKvc, 278);
	}

	public void writePackKey() {
		deviceManager.sendTaggedTrack(packKey, packKvc, 291);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (545 == requestCode)
		{

			// Rebinds the manager after returning from the device chooser so that events still
			// reach this handler.
			deviceManager.reinitialize(this, handler);

			if (!deviceManager.isConnected())
			{
				// With PhoneNum "123", this holds only when sp_ingore is "123_Y" and the screen
				// was opened from Login. The default "Y" never equals a value ending in "_Y", so a
				// missing sp_ingore always takes the toast branch.
				if ((preferences.getString("sp_ingore", "Y")).equals(preferences.getString("PhoneNum", "") + "_Y") && "Login".equals(fromPage)) {
					// Unlike the else branch, this screen is not finished here.
					startActivity(new Intent(this, MainUiAct.class));
				} else {
					ToastUtils.showToast(this, "请连接设备！");
					finish();
				}
			}
			else
			{
				requestSettlement();
			}
		}
	}

	@OnClick(R.id.tv_reDownLoad)
	public void reDownLoad (View view){
	}


	public void showFailed(TextView state, TextView ing, ImageView iconView){
		state.setVisibility(View.GONE);
		ing.setVisibility(View.VISIBLE);
		ing.setText("失败");
		ing.setTextColor(getResources().getColor(R.color.red));
		iconView.setVisibility(View.GONE);
		animation.stop();
	}

	/**
	 * 更新POS下载步骤
	 */
	public void updatePosStep() {
		JSONObject jsonObject = new JSONObject();
		StringEntity bizEntity = null;
		try {
			jsonObject.put("PID", posId);
			bizEntity = new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApiClient.postEntityQuiet(this, "/api/SettlementReceivables?type=updatePosStep", bizEntity,
				new DownKeyCallback(DownLoadKeyAct.this));
	}

	@Override
	public void onBackPressed()
	{
		// Opens the main screen only when this screen came from registration or login, then closes
		// in every case.
		if ("Regist".equals(fromPage) || "Login".equals(fromPage)) {
			startActivity(new Intent(this, MainUiAct.class));
		}
		this.finish();
		super.onBackPressed();
	}

	@OnClick(R.id.iv_back)
	public void back(View view)
	{
		if ("Regist".equals(fromPage) || "Login".equals(fromPage)) {
			startActivity(new Intent(this, MainUiAct.class));
		}
		finish();
	}

	@OnClick(R.id.pb_6)
	public void next(View view)
	{
		// Unlike back, this does not finish the screen when it opens the main screen.
		if ("Login".equals(fromPage) || "Regist".equals(fromPage)) {
			startActivity(new Intent(this, MainUiAct.class));
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_key);
		// customTagPrefix is static, so this tag prefix also applies to later logs from other
		// classes.
		LogUtils.customTagPrefix = "DownLoadKeyAct";

		// Fills the @ViewInject fields, so no view field can be used before this call.
		ViewUtils.inject(this);
		// 来源页面
		fromPage = getIntent().getStringExtra("From");
		handler = new DownLoadKeyHandler(this,this);
		deviceManager = new DeviceManager2(this, handler);
		// The null device is passed with a cast, so the Device overload of connect is the one
		// called.
		deviceManager.connect((Device) null);
		LogUtils.i("ldManager.isConnect();");
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		progressBar.setText("正在安装安全组件...");
		// While the bar is disabled its click listener does not fire; the listener acts only once
		// the bar is enabled.
		progressBar.setEnabled(false);
		progressBar.setOnClickListener(new BackOrMainListener(this));

		// The first running animation is the device-check icon, and it is what showDone or
		// showFailed stop if no other step has started.
		animation = (AnimationDrawable) deviceProgressView
				.getBackground();
		animation.start();
		titleView.setText("安装组件");
	}
}

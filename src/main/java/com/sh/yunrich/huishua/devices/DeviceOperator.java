/*
 * Implements DeviceApi over the CardManager SDK singleton, turning each SDK call into a Handler
 * message sent through postMessage, usually under the caller's what code with a payload or a
 * "succ"+what / "error"+what string. Connection outcomes arrive later through DeviceBindCallback
 * or DeviceSaveCallback, which write device details through the shared editor; the save path
 * continues into loadPosInfo. Card reading runs on its own thread via CardReadTask. The "userInfo"
 * preferences hold device serial, version, batch and POS identifiers for the rest of the app.
 */
package com.sh.yunrich.huishua.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.BaseAdapter;

import hisense.AuthMode;
import hisense.BondDevice;
import hisense.Hex;
import app.emv.CardManager;
import hisense.CardProfile;
import hisense.CardResult;
import hisense.TransactionRecord;
import app.error.CodeException;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.adapter.HisenseAdapter;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.ui.ChooseFactoryAct;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.HexUtils;

import java.io.UnsupportedEncodingException;

public class DeviceOperator implements DeviceApi {

	private SharedPreferences preferences;
	/**
	 * Package-private so the connect callbacks can write through it; values persist only after
	 * commit.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Request code for the ChooseFactoryAct launch in startChooseFactory.
	 */
	private final int requestCode = 0x221;
	private Handler handler;
	private Context context;
	/**
	 * Replaced with a new dialog on each connect attempt; the callbacks and loadPosInfo stop
	 * whichever instance the field holds when they run.
	 */
	MainFrameTask progressTask = null;
	short timeoutSeconds = 50;
	/**
	 * Taken once from CardManager.getInstance() and reached directly by the helper classes in this
	 * package.
	 */
	CardManager sdk;
	
	public DeviceOperator(Handler handler, Context context) {
		this.sdk = (CardManager) CardManager.getInstance();
		this.handler = handler;
		this.context = context;
		progressTask = new MainFrameTask(context);//加载框
		this.preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	/**
	 * Requires context to be an Activity; otherwise the cast throws ClassCastException.
	 */
	private void startChooseFactory() {
		Intent intent = new Intent(context, ChooseFactoryAct.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Cancels the SDK's current operation rather than dropping the link; clearBuffer is the method
	 * that calls sdk.disconnect().
	 */
	@Override
	public void disconnect() {
		try {
			sdk.cancel();
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores its arguments and posts 294 with a null payload.
	 */
	@Override
	public void signalReady(byte b, String percentMark, String total, String mainKeyStr) {
		postMessage(294, null);
	}

	/**
	 * Saves the serial, a fixed model and the last two characters of the firmware version, then
	 * posts that suffix; firmware "V1.0.12" yields "12". A CodeException posts nothing.
	 */
	@Override
	public void readDeviceInfo(int what) {
		try {
			CardProfile info = sdk.getDeviceProfile();
			editor.putString("DeviceSN", info.getSerialNumber());
			editor.putString("device_model","M20");
			String version = info.getFirmwareVersion();
			version = version.substring(version.length() - 2);
			editor.putString("DeviceVer", version);
			editor.commit();
			postMessage(what, version);
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every result of this class and its helpers goes through here to the constructor's handler,
	 * so it is delivered on that handler's thread.
	 */
	public void postMessage(int what, Object value){
		Message message = Message.obtain();
		message.what = what;
		message.obj = value;
		handler.sendMessage(message);
	}

	/**
	 * The value's default-charset bytes go through Hex.toHex before the account query, and only
	 * the balance is posted; a CodeException posts nothing.
	 */
	@Override
	public void sendEncoded(int what, String value) {
		String encoded = Hex.toHex((value).getBytes());
		try {
			postMessage(what, sdk.getAccountInfo(encoded).getBalance());
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Completes the transaction with "00" and extra; a null result or a CodeException leaves the
	 * caller with no message.
	 */
	@Override
	public void readCardData(int what, String extra, String value) {
		try {
			CardResult result = sdk.completeTransaction("00", extra);
			if (result != null) {
				postMessage(what, result.getTlvData().getBytes());
			}
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * CardReadTask runs on a new thread so the SDK read does not block the caller's thread.
	 */
	@Override
	public void startCardRead(int what, String cardNo, String amount, int timeout) {
		new Thread(new CardReadTask(this, cardNo, what)).start();
	}

	@Override
	public void scanDevices(BaseAdapter adapter) {
		// Only a HisenseAdapter is filled; other adapter types make this a no-op. Clearing first
		// makes each scan start from an empty list.
		if (adapter instanceof HisenseAdapter) {
			HisenseAdapter hisenseAdapter = (HisenseAdapter) adapter;
			hisenseAdapter.clear();
			sdk.searchDevices(context, new DeviceScanCallback(this, hisenseAdapter));
		}
	}

	@Override
	public void connectDevice(Device device) {
		// When already connected, only the POS info is reloaded and posted as 544. Otherwise an
		// empty, "M35-iOS" or "isNull" device id counts as no usable address: the id is cleared
		// and the chooser opens instead of connecting.
		if (sdk.isConnected()) {
			progressTask = new MainFrameTask(context);//加载框
			progressTask.setDialogCancel(false);
			progressTask.startProgressDialog("正在连接设备\n请确保设备已开启......");
			loadPosInfo(544);
		} else {
			if (TextUtils.isEmpty(device.getDEVICEID()) || "M35-iOS".equals(device.getDEVICEID()) || "isNull".equals(device.getDEVICEID())) {
				device.setDEVICEID("");
				startChooseFactory();
			} else {
				progressTask = new MainFrameTask(context);//加载框
				progressTask.setDialogCancel(false);
				progressTask.startProgressDialog("正在连接设备\n请确保设备已开启......");
				BondDevice hisense = new BondDevice(); 
				hisense.setAddress(device.getDEVICEID());
				hisense.setName(device.getDEVICENO());
				sdk.setBondDevice(hisense);
				// On success DeviceSaveCallback stores the device and calls loadPosInfo, so both
				// connecting branches end with a 544 message.
				sdk.connect(context, new DeviceSaveCallback(this, hisense));
			}
		}
	}

	/**
	 * Copies the five response fields into the five record slots, the fifth as the raw bytes
	 * decoded with the default charset. The payload is "succ275" or "error275" whatever what is.
	 */
	@Override
	public void uploadOrder(ReaderResponseData orderData, int what) {
		TransactionRecord record = null;
		try {
			record = new TransactionRecord();
			record.setFirstRecord(orderData.getLabel());
			record.setSecondRecord(orderData.getExtra());
			record.setThirdRecord(orderData.getValue());
			record.setFourthRecord(orderData.getName());
			record.setFifthRecord(new String(orderData.getBytes()));
			sdk.saveRecords(record);
			postMessage(what, "succ275");
		} catch (CodeException e) {
			postMessage(what, "error275");
			e.printStackTrace();
		}
	}
	
	@Override
	public void configure(String data) {
		try {
			sdk.loadKey(2,
			2,
				2, data);
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void encryptSend(String s, byte b) {
		try {
			postMessage(297, Hex.fromHex(sdk.encrypt(HexUtils.bytesToHexString((s).getBytes()))));
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the same string to the first two slots; loadPosInfo reads the first slot back as the
	 * batch id and calls this with what -1 to seed "000001".
	 */
	@Override
	public void uploadRecord(String orderData, int what) {
		TransactionRecord record = null;
		try {
			record = new TransactionRecord();
			record.setFirstRecord(orderData);
			record.setSecondRecord(orderData);
			sdk.saveRecords(record);
			postMessage(what, "Succeed");
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectBluetoothDevice(String address, String name) {
		progressTask = new MainFrameTask(context);//加载框
		progressTask.setDialogCancel(true);
		progressTask.startProgressDialog("正在连接设备\n请确保设备已打开...");
		BondDevice hisense = new BondDevice();
		hisense.setAddress(address);
		hisense.setName(name);
		sdk.setBondDevice(hisense);
		sdk.connect(context, new DeviceBindCallback(this, hisense));
	}

	/**
	 * mac must be at least 8 characters, since only its first 8 are checked. For what 300 the
	 * reply is "succ300" or "error300", and an SDK exception also gives the error form.
	 */
	@Override
	public void verifyPassword(String data, String mac, int what) {
		try {
			boolean result = sdk.verifyCheckValue(data, mac.substring(0, 8));
			if(result){
				postMessage(what,"succ"+what);
			}else{
				postMessage(what,"error"+what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what,"error"+what);
		}
	}

	/**
	 * Empty encryptedData or version become "", then signaturePre, version and agvcode become hex
	 * of their GBK bytes. The SDK's hex result is Base64-encoded URL-safe with no line breaks: hex
	 * "FBFF" becomes "-_8=". Any exception, such as a null agvcode, posts nothing.
	 */
	@Override
	public void encryptPacket(String signaturePre, String signature, String encryptedData, String version, String agvcode, int what) {
		try {
			String result="";	
			if(TextUtils.isEmpty(encryptedData)) {
				encryptedData="";
			}
			if(TextUtils.isEmpty(version)) {
				version="";
			}
			signaturePre= HexUtils.bytesToHexString(signaturePre.getBytes("GBK"));
			version=HexUtils.bytesToHexString(version.getBytes("GBK"));
			agvcode=HexUtils.bytesToHexString(agvcode.getBytes("GBK"));
			result = sdk.encryptData(signaturePre, signature, encryptedData, version, agvcode);
			LogUtils.i("mSenSResult: "+result);
			result = new String(Base64.encode(HexUtils.hexToBytes(result), Base64.NO_WRAP | Base64.URL_SAFE));
			LogUtils.i("result: "+result);
			postMessage(what,result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reset() {
		try {
			sdk.reset();
		} catch (CodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the SDK connection and replies with an empty string.
	 */
	@Override
	public void clearBuffer(int what) {
		sdk.disconnect();
		postMessage(what, "");
	}

	/**
	 * The prompt shows amount formatted by CommonUtils.formatFeeCents. On success the PIN block is
	 * posted under what, but both failure paths post 276 instead, so callers must also handle that
	 * code.
	 */
	@Override
	public void requestPayment(int what, String input, String amount) {
		try {
			postMessage(what, sdk.inputPin(30,
					input,
					"    消费 " + CommonUtils.formatFeeCents(amount) + "元\n请输入密码").getPinBlock());
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(276, "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			postMessage(276, "");
		}
	}

	/**
	 * Passes data to sdk.loadMasterKey with index 2 and replies with the same succ/error strings
	 * as verifyPassword.
	 */
	@Override
	public void verifyCardNo(String data, int what) {
		try {
			boolean result = sdk.loadMasterKey(2, data);
			if(result){
				postMessage(what,"succ"+what);
			}else{
				postMessage(what,"error"+what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what,"error"+what);
		}
	}

	/**
	 * Checks input against the first 8 characters of cardId with AuthMode.PIN; verifyMac and
	 * verifyTrack do the same with MAC and TRACK.
	 */
	@Override
	public void verifyPinCode(String input, String cardId, int what) {
		try {
			boolean result = sdk.checkKey(AuthMode.PIN, Hex.fromHex(input),
					Hex.fromHex(cardId.substring(0, 8)));
			if (result) {
				postMessage(what, "succ" + what);
			} else {
				postMessage(what, "error" + what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error" + what);
		}
	}

	/**
	 * An empty first slot is seeded with "000001" via uploadRecord, whose what -1 message is still
	 * posted, and the value is saved as both batch id and pseq. The fifth slot must split on "|"
	 * into exactly four parts: "D1|P2|F3|X" stores D1, P2 and F3 and posts "Succeed", while
	 * "a|b|c|" splits into three because trailing empty strings are dropped, so it posts "Error".
	 */
	public void loadPosInfo(int what){
		try {
			TransactionRecord record = sdk.readRecords();
			String bacthId = record.getFirstRecord();
			if(TextUtils.isEmpty(bacthId)){
				bacthId = "000001";
				uploadRecord(bacthId, -1);
			}
			editor.putString("HuiShua_batchid", bacthId);
			editor.putString("HuiShua_pseq", bacthId);
			editor.commit();
			String infoStr = record.getFifthRecord();
			String[] infoArr = null;
			if(!TextUtils.isEmpty(infoStr)){
				infoArr = infoStr.split("\\|");
			}
			if(infoArr != null && infoArr.length == 4){
				editor.putString("HuiShua_posdevid", infoArr[0]);
				editor.putString("HuiShua_posid", infoArr[1]);
				editor.putString("HuiShua_fillcode", infoArr[2]);
				editor.commit();
				postMessage(what, "Succeed");
			}else{
				postMessage(what, "Error");
			}
			// The connect dialog is closed once the result has been posted, on success or
			// failure.
			if(progressTask != null){
				progressTask.stopProgressDialog();
			}
		} catch (Exception e) {
			// Catching Exception means a null record or any runtime failure still posts "Error"
			// and closes the dialog.
			e.printStackTrace();
			postMessage(what, "Error");
			if(progressTask != null){
				progressTask.stopProgressDialog();
			}
		}
	}
	
	/**
	 * Passes data to sdk.loadWorkKey with index 2, with the usual succ/error replies.
	 */
	@Override
	public void verifyDeviceCode(String data, int what) {
		try {
			boolean result = sdk.loadWorkKey(2, data);
			if(result){
				postMessage(what, "succ"+what);
			}else{
				postMessage(what, "error"+what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error"+what);
		}
	}

	@Override
	public void verifyMac(String input, String cardId, int what) {
		try {
			boolean result = sdk.checkKey(AuthMode.MAC, Hex.fromHex(input),
					Hex.fromHex(cardId.substring(0, 8)));
			if (result) {
				postMessage(what, "succ" + what);
			} else {
				postMessage(what, "error" + what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error" + what);
		}
	}

	@Override
	public boolean isReady() {
		return sdk.isConnected();
	}

	@Override
	public void abort(){
		// Stops the device search that scanDevices starts.
		sdk.stopSearch();
	}

	@Override
	public void notifyCompleted(int what) {
		postMessage(what, null);
	}

	@Override
	public void verifyTrack(String input, String cardId, int what) {
		try {
			boolean result = sdk.checkKey(AuthMode.TRACK, Hex.fromHex(input),
					Hex.fromHex(cardId.substring(0, 8)));
			if (result) {
				postMessage(what, "succ" + what);
			} else {
				postMessage(what, "error" + what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error" + what);
		}
	}

	@Override
	public void cancelOperation(int what) {

	}

	/**
	 * Uses loadMasterKey with index 1 and null data, unlike verifyCardNo's index 2 and supplied
	 * data; verifyCardAlt does the same with loadWorkKey.
	 */
	@Override
	public void verifyAuthSimple(int what) {
		try {
			boolean result = sdk.loadMasterKey(1, null);
			if (result) {
				postMessage(what, "succ" + what);
			} else {
				postMessage(what, "error" + what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error" + what);
		}
	}

	@Override
	public void verifyCardAlt(int what) {
		try {
			boolean result = sdk.loadWorkKey(1, null);
			if (result) {
				postMessage(what, "succ" + what);
			} else {
				postMessage(what, "error" + what);
			}
		} catch (CodeException e) {
			e.printStackTrace();
			postMessage(what, "error" + what);
		}
	}

}

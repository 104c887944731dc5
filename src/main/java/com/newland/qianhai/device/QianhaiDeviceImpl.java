/*
 * Drives a card terminal for the QianhaiInterface API. Each call wraps its listener in a handler
 * built on the main-looper Handler and stores that handler in a field. The device work then runs
 * on a 10-thread pool, except openDevice, which uses a new thread, and a few methods such as
 * startPBOC and onlineDataProcess, which run on the caller's thread. Device modules come from the
 * DeviceManager's current device, and most worker tasks report any exception as a failure
 * callback. A card payment starts with waitingCard, which stores the read in swipResult and
 * accountNo and confirms a magnetic card on the device screen. For an IC card, startPBOC begins
 * EMV, emvControllerListener confirms the number and reports the start, and onlineDataProcess
 * hands the issuer reply to the card, whose final answer returns through onEmvFinished;
 * getTrackDataCipher, SendSwipe and getPANPlain only read the stored card data, and device search
 * listens for headset-plug or Bluetooth discovery broadcasts.
 */
package com.newland.qianhai.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.callback.HandlerAddAidListener;
import com.newland.qianhai.callback.HandlerAddPubKeyListener;
import com.newland.qianhai.callback.HandlerCalcMacListener;
import com.newland.qianhai.callback.HandlerClearAidsListener;
import com.newland.qianhai.callback.HandlerClearPubKeysListener;
import com.newland.qianhai.callback.HandlerCloseDeviceListener;
import com.newland.qianhai.callback.HandlerDeviceSearchListener;
import com.newland.qianhai.callback.HandlerDisplayLinesListener;
import com.newland.qianhai.callback.HandlerDownloadCallback;
import com.newland.qianhai.callback.HandlerEMVProcessListener;
import com.newland.qianhai.callback.EncryptPinHandler;
import com.newland.qianhai.callback.EnterFirmwareUpdateModeHandler;
import com.newland.qianhai.callback.GetCipherDataHandler;
import com.newland.qianhai.callback.GetDateTimeHandler;
import com.newland.qianhai.callback.GetDeviceElectricityHandler;
import com.newland.qianhai.callback.GetDeviceInfoHandler;
import com.newland.qianhai.callback.GetPANHandler;
import com.newland.qianhai.callback.GetTaximeterDataHandler;
import com.newland.qianhai.callback.GetTrackDataCipherHandler;
import com.newland.qianhai.callback.GetUserDataHandler;
import com.newland.qianhai.callback.InputPinHandler;
import com.newland.qianhai.callback.LoadMacKeyHandler;
import com.newland.qianhai.callback.LoadMasterKeyHandler;
import com.newland.qianhai.callback.LoadPinKeyHandler;
import com.newland.qianhai.callback.LoadTrackKeyHandler;
import com.newland.qianhai.callback.OpenDeviceHandler;
import com.newland.qianhai.callback.HandlerPBOCOnlineDataProcessListener;
import com.newland.qianhai.callback.HandlerPBOCStartListener;
import com.newland.qianhai.callback.HandlerPBOCStopListener;
import com.newland.qianhai.callback.HandlerPackAndEncDataListener;
import com.newland.qianhai.callback.HandlerReturnSwipeResultListener;
import com.newland.qianhai.callback.HandlerSetUserDataListener;
import com.newland.qianhai.callback.HandlerWaitingCardListener;
import com.newland.qianhai.mpos.DeviceSearchListener;
import com.newland.qianhai.mpos.DisplayLinesListener;
import com.newland.qianhai.mpos.EnterFirmwareUpdateModeListener;
import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.GetPANListener;
import com.newland.qianhai.mpos.OpenDeviceListener;
import com.newland.qianhai.mpos.QianhaiInterface;
import com.newland.qianhai.mpos.QianhaiInterface.CardType;
import com.newland.qianhai.mpos.QianhaiInterface.WaitCardType;
import com.newland.qianhai.mpos.ReturnSwipeResultListener;
import com.newland.qianhai.mpos.WaitingCardListener;
import com.newland.qianhai.mpos.device.CloseDeviceListener;
import com.newland.qianhai.mpos.device.DeviceInfo;
import com.newland.qianhai.mpos.device.DeviceInfo.DeviceCommunicationChannel;
import com.newland.qianhai.mpos.device.DownloadCallback;
import com.newland.qianhai.mpos.device.GetDateTimeListener;
import com.newland.qianhai.mpos.device.GetDeviceElectricityListener;
import com.newland.qianhai.mpos.device.GetDeviceInfoListener;
import com.newland.qianhai.mpos.device.GetTaximeterDataListener;
import com.newland.qianhai.mpos.device.GetUserDataListener;
import com.newland.qianhai.mpos.device.SetUserDataListener;
import com.newland.qianhai.mpos.device.UserData;
import com.newland.qianhai.mpos.pboc.AddAidListener;
import com.newland.qianhai.mpos.pboc.AddPubKeyListener;
import com.newland.qianhai.mpos.pboc.ClearAidsListener;
import com.newland.qianhai.mpos.pboc.ClearPubKeysListener;
import com.newland.qianhai.mpos.pboc.EMVProcessListener;
import com.newland.qianhai.mpos.pboc.MPosEMVProcessResult;
import com.newland.qianhai.mpos.pboc.OnlineDataProcessResult;
import com.newland.qianhai.mpos.pboc.PBOCOnlineData;
import com.newland.qianhai.mpos.pboc.PBOCOnlineDataProcessListener;
import com.newland.qianhai.mpos.pboc.PBOCStartListener;
import com.newland.qianhai.mpos.pboc.PBOCStopListener;
import com.newland.qianhai.mpos.pboc.StartPBOCParam;
import com.newland.qianhai.mpos.pboc.StartPBOCResult;
import com.newland.qianhai.mpos.pininput.CalcMacListener;
import com.newland.qianhai.mpos.pininput.EncryptPinData;
import com.newland.qianhai.mpos.pininput.EncryptPinDataListener;
import com.newland.qianhai.mpos.pininput.GetCipherDataListener;
import com.newland.qianhai.mpos.pininput.GetTrackDataCipherListener;
import com.newland.qianhai.mpos.pininput.InputPinListener;
import com.newland.qianhai.mpos.pininput.InputPinParameter;
import com.newland.qianhai.mpos.pininput.LoadMacKeyListener;
import com.newland.qianhai.mpos.pininput.LoadMasterKeyListener;
import com.newland.qianhai.mpos.pininput.LoadPinKeyListener;
import com.newland.qianhai.mpos.pininput.LoadTrackKeyListener;
import com.newland.qianhai.mpos.pininput.PackAndEncDataListener;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 设备控制模块
 */
public class QianhaiDeviceImpl implements QianhaiInterface {

	/**
	 * 容器
	 */
	Context context;
	
	/**
	 * Given to every result handler this class creates; it is bound to the main looper, so
	 * anything those handlers post to it runs on the application's main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 设备管理器 框架控制类
	 */
	DeviceManager deviceManager = ConnUtils.getDeviceManager();
	
	/**
	 * 线程池中的线程，用来执行任务
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * The context is needed by openDevice for device init and by startSearchDev for the audio
	 * service and the broadcast receivers.
	 */
	public QianhaiDeviceImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean isConnected() {
		// A null device means nothing is open, so the answer is false; otherwise the device's own
		// liveness check decides.
		if(deviceManager.getDevice() != null){
			return deviceManager.getDevice().isAlive();
		}
		return false;
	}

	int state = 1;

	OpenDeviceHandler openDeviceHandler;

	@Override
	public void openDevice(final DeviceInfo deviceInfo, final OpenDeviceListener listener) {
		// Runs on a new thread rather than the pool. init receives connectionCloseListener so that
		// a later close or a link drop can reach closeDeviceHandler.
		openDeviceHandler = new OpenDeviceHandler(listener, mainHandler);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Success is reported once connect() returns without throwing; any exception
					// from init or connect reports failure instead.
					deviceManager.init(context, deviceInfo.getName(), connectionCloseListener);
					deviceManager.connect();
					openDeviceHandler.onOpenDeviceSucc();
				} catch (Exception e) {
					e.printStackTrace();
					openDeviceHandler.onOpenDeviceFail();
				}
			}
		});
		t.start();
	}

	@Override
	public void stopSearchDev() {

	}

	@Override
	public void closeDevice(CloseDeviceListener deviceListener) {
		// The close result arrives later, through connectionCloseListener, not through this
		// method; with no device opened it is reported at once.
		closeDeviceHandler = new HandlerCloseDeviceListener(mainHandler, deviceListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// With no device ever opened there is nothing to close.
				if (deviceManager.getDevice() == null) {
					closeDeviceHandler.closeSucc();
					return;
				}
				// close() is called first, and the close listener that was already given to init
				// is then added on the device; closeSucc comes from that listener's event, not
				// from this task.
				deviceManager.getDevice().close();
				deviceManager.getDevice().addEventListener(connectionCloseListener);
			}
		});
	}

	/**
	 * 关闭设备的Handler
	 */
	HandlerCloseDeviceListener closeDeviceHandler;

	/**
	 * 关闭连接之后出发
	 */
	DeviceEventListener<ConnectionCloseEvent> connectionCloseListener = new DeviceEventListener<ConnectionCloseEvent>() {

		// Reports to whichever close handler was set last. A link that drops before any
		// closeDevice call has no handler to tell.
		@Override
		public void onEvent(ConnectionCloseEvent event, Handler handler) {
			if (closeDeviceHandler != null)
				closeDeviceHandler.closeSucc();
		}

		@Override
		public Handler getUIHandler() {
			return null;
		}
	};

	@Override
	public void getDeviceInfo(final GetDeviceInfoListener listener) {
		deviceInfoHandler = new GetDeviceInfoHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// With no device open, getDevice() is null and this call throws; the catch
					// reports that as failure, as it does a null info.
					final com.newland.mtype.DeviceInfo bind = deviceManager.getDevice().getDeviceInfo();
					if (bind != null) {
						deviceInfoHandler.onGetDeviceInfoSucc(bind);
					} else {
						deviceInfoHandler.onGetDeviceInfoFail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					deviceInfoHandler.onGetDeviceInfoFail();
				}
			}
		});
	}

	GetDeviceInfoHandler deviceInfoHandler;

	@Override
	public void cipherData(byte masterKeyIndex, final byte[] sourceData, byte algoFlag, final GetCipherDataListener listener) {
		cipherDataHandler = new GetCipherDataHandler(mainHandler, listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
				try {
					// 使用索引为0的密钥加密数据
					byte[] encryptData = pinInput.encrypt(new WorkingKey(0), sourceData);
					cipherDataHandler.onCipherSucc(encryptData);
				} catch (Exception e) {
					e.printStackTrace();
					cipherDataHandler.onCipherFail();
				}
			}
		});
	}

	GetCipherDataHandler cipherDataHandler;

	/**
	 * Null becomes an empty string; non-null bytes are decoded with the platform default charset.
	 */
	private String bytesToString(byte[] b) {
		return b == null ? "" : new String(b);
	}

	/**
	 * True for null or the empty string; setUserData and getPANPlain use it to reject missing
	 * text.
	 */
	private boolean isEmpty(String text) {
		return text == null || text.equals("");
	}

	/**
	 * 数组不为null且内容不为空
	 */
	private boolean hasData(byte[] data) {
		// getUserData treats a null or zero-length reply as having no data and reports failure for
		// it.
		return data != null && !new String(data).equals("") && data.length != 0;
	}

	/**
	 * Null becomes an empty array, so callers always get bytes; non-null text is encoded with the
	 * platform default charset.
	 */
	private byte[] stringToBytes(String text) {
		return text == null ? "".getBytes() : text.getBytes();
	}

	/**
	 * Writes keyData as the main key at keyIndex in the PIN module. loadTrackKey, loadMacKey and
	 * loadPinKey each pass a master index next to their own key index when they load working keys.
	 */
	@Override
	public void loadMasterKey(final Byte keyIndex, final byte[] keyData, LoadMasterKeyListener listener) {
		masterKeyHandler = new LoadMasterKeyHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					pinInput.loadMainKey(keyIndex, keyData);
					masterKeyHandler.onLoadMasterKeySucc();
				} catch (Exception e) {
					e.printStackTrace();
					masterKeyHandler.onLoadMasterKeyFail();
				}
			}
		});
	}

	LoadMasterKeyHandler masterKeyHandler;

	/**
	 * Loads trackKeyData as a DATAENCRYPT working key at trackKeyIndex under master. The parameter
	 * order puts master first here, while loadMacKey and loadPinKey take their own index first.
	 */
	@Override
	public void loadTrackKey(final Byte master, final Byte trackKeyIndex, final byte[] trackKeyData, LoadTrackKeyListener listener) {
		trackKeyHandler = new LoadTrackKeyHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, master, trackKeyIndex, trackKeyData);
					trackKeyHandler.onLoadTrackKeySucc();
				} catch (Exception e) {
					e.printStackTrace();
					trackKeyHandler.onLoadTrackKeyFail();
				}
			}
		});
	}

	LoadTrackKeyHandler trackKeyHandler;

	@Override
	public void getTrackDataCipher(Byte trackKeyIndex, GetTrackDataCipherListener listener) {
		// Reads nothing from the device. It passes on the second and third tracks of the last
		// waitingCard read, and it fails when there is none, because waitingCard resets swipResult
		// to null before each read.
		trackCipherHandler = new GetTrackDataCipherHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if (swipResult != null) {
					trackCipherHandler.onGetTrackDataCipherSucc(swipResult.getSecondTrackData(), swipResult.getThirdTrackData());
				} else {
					trackCipherHandler.onGetTrackDataCipherFail();
				}
			}
		});
	}

	GetTrackDataCipherHandler trackCipherHandler;
	/**
	 * Set by AddAid each time it is called.
	 */
	HandlerAddAidListener addAidHandler;

	@Override
	public void calculateMac(final byte[] data, final Byte macKeyIndex, CalcMacListener listener) {
		// Computes an ECB MAC over data with the working key at macKeyIndex, the index loadMacKey
		// loads. Any failure, including having no open device, is reported as 36352 with the
		// message ErrorCode gives for that code.
		calcMacHandler = new HandlerCalcMacListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					byte[] mac = pinInput.calcMac(MacAlgorithm.MAC_ECB, new WorkingKey(macKeyIndex), data);
					calcMacHandler.onCalcMacSucc(mac);
				} catch (Exception e) {
					e.printStackTrace();
					calcMacHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
				}
			}
		});
	}

	HandlerCalcMacListener calcMacHandler;

	@Override
	public void inputPin(final InputPinParameter inputPinParameter, InputPinListener inputPinListener) {
		// The worker blocks inside startStandardPinInput until the PIN module returns a block or
		// throws; a throw reports onInputPinFail.
		inputPinHandler = new InputPinHandler(mainHandler, inputPinListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					byte[] pinBlock = pinInput.startStandardPinInput(inputPinParameter);
					inputPinHandler.onInputPinSucc(pinBlock);
				} catch (Exception e) {
					e.printStackTrace();
					inputPinHandler.onInputPinFail();
				}
			}
		});
	}

	InputPinHandler inputPinHandler;

	@Override
	public void loadMacKey(final Byte macKeyIndex, final byte master, final byte[] macKeyData, LoadMacKeyListener listener) {
		// Loads macKeyData as the MAC working key at macKeyIndex under master; calculateMac later
		// selects the key by that same index.
		loadMacKeyHandler = new LoadMacKeyHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					pinInput.loadWorkingKey(WorkingKeyType.MAC, master, macKeyIndex, macKeyData);
					loadMacKeyHandler.onLoadMacKeySucc();
				} catch (Exception e) {
					e.printStackTrace();
					loadMacKeyHandler.onLoadMacKeyFail();
				}
			}
		});
	}

	LoadMacKeyHandler loadMacKeyHandler;

	@Override
	public void loadPinKey(final Byte pinKeyIndex, final Byte master, final byte[] pinKeyData, LoadPinKeyListener listener) {
		// Loads pinKeyData as the PININPUT working key at pinKeyIndex under master, with the same
		// failure reporting as the other key loads.
		loadPinKeyHandler = new LoadPinKeyHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					pinInput.loadWorkingKey(WorkingKeyType.PININPUT, master, pinKeyIndex, pinKeyData);
					loadPinKeyHandler.onLoadPinKeySucc();
				} catch (Exception e) {
					e.printStackTrace();
					loadPinKeyHandler.onLoadPinKeyFail();
				}
			}
		});
	}

	LoadPinKeyHandler loadPinKeyHandler;

	@Override
	public void cipherData(final byte algo, final byte[] pinBlock, final byte[] algoFlag, final byte[] secondData, final byte[] storagingData, final byte[] mac,
			PackAndEncDataListener listener) {
		// Hands all six inputs to packAndEncrypt unchanged and returns its output; every failure
		// is reported as 36352 with a fixed message.
		cipherPackHandler = new HandlerPackAndEncDataListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					byte[] encryptData = pinInput.packAndEncrypt(algo, pinBlock, algoFlag, secondData, storagingData, mac);
					cipherPackHandler.onPackAndEncData(encryptData);
				} catch (Exception e) {
					e.printStackTrace();
					cipherPackHandler.onError(36352, "加密数据失败");
				}
			}
		});
	}

	HandlerPackAndEncDataListener cipherPackHandler;
	/**
	 * Created by startPBOC for each transaction. onlineDataProcess, PBOCStop and cancleTrade act
	 * on it, and it stays null until the first startPBOC.
	 */
	private EmvTransController emvTransController;
	/**
	 * onStartEMVFinish and onEmvFinished act; the other controller events are ignored.
	 */
	private EmvControllerListener emvControllerListener = new EmvControllerListener() {

		public void onWaitingForCard() {
		}

		public void onTransferCardTip() {
		}

		public void onTransferCardStart() {
		}

		public void onSwipedCard(SwipResult swipResult) {
			// Only logs whether the card is an IC card; this swipe is not stored anywhere.
			System.out.println("isIcCard:"+swipResult.isIcCard());
		}

		public void onEmvFinished(boolean approved, EmvTransInfo transInfo) {
			// The card's answer to the issuer: approved with its completion data, or declined.
			OnlineDataProcessResult result = new OnlineDataProcessResult();
			result.setOnlineDataProcessOption(approved ? OnlineDataProcessResult.OnlineDataProcessOption.APPROVE
					: OnlineDataProcessResult.OnlineDataProcessOption.DENIAL);
			result.setICCardData(transInfo.getTlv());
			// A card that finishes before onlineDataProcess (offline) has no online listener to tell.
			if (onlineDataHandler != null)
				onlineDataHandler.onPBOCOnlineDataProcess(result);
		}

		public void onStartEMVFinish(boolean success, SwipResult swipResult) {
			if (success) {
				// The chip's card data goes to confirmCardNumber; once confirmed, the chip's EMV data
				// (the read's extra information, TLV) is the PBOC start result.
				MPosEMVProcessResult result = new MPosEMVProcessResult();
				result.setPan(swipResult.getAccount().getAcctNo());
				result.setExpireData(swipResult.getValidDate());
				result.setTrack2(ISOUtils.hexString(swipResult.getSecondTrackData()));
				TLVPackage icData = ISOUtils.newTlvPackage();
				icData.unpack(swipResult.getExtInfo());
				// The 0x5F34 value from the extra info goes out as hex, left-padded with zeros to
				// three characters; for example, a one-byte value 0x01 gives "01" and then "001".
				result.setPanSerial(ISOUtils.padleft(ISOUtils.hexString(icData.getValue(0x5F34)), 3, '0'));
				// When confirmCardNumber returns true it has already sent onEMVProcessSucc. When
				// it returns false it has usually already reported an error, so only the true case
				// needs a start result here.
				if (confirmCardNumber(result)) {
					StartPBOCResult startResult = new StartPBOCResult();
					startResult.setICCardData(swipResult.getExtInfo());
					pbocStartHandler.onPBOCStartSuccess(startResult);
				}
			} else {
				pbocStartHandler.onError(36352, "启动emv失败");
			}
		}

	};

	/**
	 * Mpos的状态监听
	 */
	HandlerPBOCStartListener pbocStartHandler;

	/**
	 * Set by the card read in waitingCard, and read by getPANPlain and confirmCardNumber.
	 */
	String accountNo;

	/**
	 * 在设备屏幕上显示卡号，等待用户按键确认
	 */
	private boolean confirmCardNumber(MPosEMVProcessResult parameter) {
		// Shows the masked PAN taken from parameter, not accountNo, for up to 60 seconds and waits
		// as long for a key. Key 27 and a timeout of 0 report to pbocStartHandler and return
		// false; key 13 reports parameter to emvProcessListener and returns true. Any other key
		// code falls out of the switch and returns false with no report.
		try {
			LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
			lcd.clearScreen();
			// Throws when no card read has set accountNo; the catch then fails the PBOC start.
			int length = accountNo.length();
			int emptyLen = 8 - length / 2;
			String emptySpace = "";
			for (int i = 0; i < emptyLen; i++) {
				emptySpace += " ";
			}
			lcd.drawWithinTime("请确认卡号:\n   " + maskCardNo(parameter.getPan()) + "\n\n[取消]         [确认]", 60);
			KeyBoard kb = (KeyBoard) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_KEYBOARD);
			byte key = kb.read(60, TimeUnit.SECONDS);
			System.out.println("key=" + key);
			switch (key) {
			case 27: // 取消键
				pbocStartHandler.onError(36352, "用户取消操作");
				return false;
			case 13: // 确认键
				emvProcessListener.onEMVProcessSucc(parameter);
				return true;
			case 0: // 超时
				pbocStartHandler.onError(36355, "卡号确认超时");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			pbocStartHandler.onError(36352, "启动emv失败");
		}
		return false;
	}

	/**
	 * Emv的状态监听
	 */
	private EMVProcessListener emvProcessListener;

	// 交易金额除以100，保留两位小数
	@Override
	public void startPBOC(StartPBOCParam startPBOCParam, EMVProcessListener emvProcessListener, PBOCStartListener pbocStartListener) {
		// Both listeners are wrapped in fresh handlers for each transaction; emvControllerListener
		// reports through these two fields.
		this.emvProcessListener = new HandlerEMVProcessListener(mainHandler, emvProcessListener);
		this.pbocStartHandler = new HandlerPBOCStartListener(mainHandler, pbocStartListener);
		// Clears the previous transaction's online handler, so an onEmvFinished that arrives
		// before this transaction's onlineDataProcess reports to nobody rather than to an old
		// listener.
		onlineDataHandler = null;
		// Runs on the caller's thread with no catch, so a missing device or a bad amount throws to
		// the caller instead of reaching pbocStartListener.
		emvTransController = ((EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV)).getEmvTransController(emvControllerListener);
		String authorizedAmount = startPBOCParam.getAuthorizedAmount();
		BigDecimal amount = new BigDecimal(authorizedAmount);
		// The amount is given in minor units: "12345" becomes 123.45 and "1" becomes 0.01.
		// setScale(2) with no rounding mode throws ArithmeticException when more than two decimals
		// remain; for example, "12.5" gives 0.125. A non-numeric string throws
		// NumberFormatException on the line above.
		BigDecimal bigAuthorizedAmount = amount.divide(new BigDecimal(100)).setScale(2);
		emvTransController.startEmv(1, 1, bigAuthorizedAmount, startPBOCParam.isForceOnline());
	}

	@Override
	public void PBOCStop(PBOCStopListener listener) {
		pbocStopHandler = new HandlerPBOCStopListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// Reports success without checking whether the cancel worked. Before any startPBOC
				// there is no EMV to cancel.
				if (emvTransController != null)
					emvTransController.cancelEmv();
				pbocStopHandler.onPBOCStopSuccess();
			}
		});
	}

	HandlerPBOCStopListener pbocStopHandler;

	@Override
	public void onlineDataProcess(PBOCOnlineData pbocOnlineData, PBOCOnlineDataProcessListener listener) {
		// Runs on the caller's thread. The card's answer goes to the listener through
		// onEmvFinished; an error reading the reply goes to it here.
		DebugLog.log("start onlineDataProcess");
		onlineDataHandler = new HandlerPBOCOnlineDataProcessListener(mainHandler, listener);
		try {
			SecondIssuanceRequest secondIssuanceRequest = new SecondIssuanceRequest();
			// The response code bytes are decoded with the platform default charset.
			secondIssuanceRequest.setAuthorisationResponseCode(new String(pbocOnlineData.authRespCode));
			TLVPackage pkg = ISOUtils.newTlvPackage();
			// Without onlineData, only the response code goes to the card.
			if (pbocOnlineData.onlineData != null) {
				pkg.unpack(pbocOnlineData.onlineData);
				if (pkg.getValue(0x89) != null) {
					String authCode = new String(pkg.getValue(0x89));
					// A tag 0x89 value of one character or fewer is left out of the request; for
					// example, "A" is dropped while "123456" is sent.
					if (authCode.length() > 1) {
						secondIssuanceRequest.setAuthorisationCode(authCode);
					}
				}
				// getValue gives null for a missing tag, as the 0x89 check shows, so an absent
				// 0x91, 0x71 or 0x72 tag goes into the request as null.
				secondIssuanceRequest.setIssuerAuthenticationData(pkg.getValue(0x91));
				secondIssuanceRequest.setIssuerScriptTemplate1(pkg.getValue(0x71));
				secondIssuanceRequest.setIssuerScriptTemplate2(pkg.getValue(0x72));
			}
			// Before any startPBOC the controller is null and this call throws; the catch reports
			// that through onlineDataHandler.
			emvTransController.secondIssuance(secondIssuanceRequest);
		} catch (Exception e) {
			e.printStackTrace();
			onlineDataHandler.onError(36352, "IC卡交易出现异常");
		}

	}

	HandlerPBOCOnlineDataProcessListener onlineDataHandler;

	String channel;

	@Override
	public void addPubKey(final byte[] data, AddPubKeyListener listener) {
		// A false return from addCAPublicKeyWithDataSource and an exception both report 36352 with
		// ErrorCode's message for it.
		addPubKeyHandler = new HandlerAddPubKeyListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
					if (emvModule.addCAPublicKeyWithDataSource(data)) {
						addPubKeyHandler.onAddPubKeySucc();
					} else {
						addPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
					}
				} catch (Exception e) {
					e.printStackTrace();
					addPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
				}
			}
		});
	}

	HandlerAddPubKeyListener addPubKeyHandler;

	@Override
	public void AddAid(final byte[] data, AddAidListener listener) {
		// Reports the same way as addPubKey: a false return from addAIDWithDataSource or an
		// exception gives 36352.
		addAidHandler = new HandlerAddAidListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
					if (emvModule.addAIDWithDataSource(data)) {
						addAidHandler.onAddAidSucc();
					} else {
						addAidHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
					}
				} catch (Exception e) {
					e.printStackTrace();
					addAidHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
				}
			}
		});
	}

	@Override
	public void clearAids(ClearAidsListener clearAidsListener) {
		// Removes every AID stored in the EMV module; success means only that no exception was
		// thrown.
		clearAidsHandler = new HandlerClearAidsListener(mainHandler, clearAidsListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
					emvModule.clearAllAID();
					clearAidsHandler.onClearAidsSucc();
				} catch (Exception e) {
					e.printStackTrace();
					clearAidsHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
				}
			}
		});
	}

	HandlerClearAidsListener clearAidsHandler;

	@Override
	public void clearPubKey(ClearPubKeysListener clearPubKeysListener) {
		// Removes every CA public key from the EMV module and reports any exception as 36352.
		clearPubKeyHandler = new HandlerClearPubKeysListener(mainHandler, clearPubKeysListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					EmvModule emvModule = (EmvModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV);
					emvModule.clearAllCAPublicKey();
					clearPubKeyHandler.onClearPubKeySucc();
				} catch (Exception e) {
					e.printStackTrace();
					clearPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
				}
			}
		});
	}

	HandlerClearPubKeysListener clearPubKeyHandler;

	@Override
	public void updateFirmware(final String filePath, DownloadCallback downloadCallback) {
		// The worker blocks until updateFirmware returns. No progress is reported, and every
		// exception maps to error -1.
		firmwareHandler = new HandlerDownloadCallback(mainHandler, downloadCallback);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					deviceManager.getDevice().updateFirmware(filePath);
					firmwareHandler.onDownloadComplete();
				} catch (Exception e) {
					e.printStackTrace();
					firmwareHandler.onDownloadError(-1);
				}
			}
		});
	}

	HandlerDownloadCallback firmwareHandler;

	@Override
	public void displayLines(final String text, final int row, final int column, final int timeout, final boolean clear, DisplayLinesListener displayLineslistener) {
		// Clears the screen first when asked, then draws text for timeout through drawWithinTime;
		// success is reported as soon as the draw call returns.
		displayLinesHandler = new HandlerDisplayLinesListener(mainHandler, displayLineslistener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
					if (clear) {
						lcd.clearScreen();
					}
					lcd.drawWithinTime(text, timeout);
					displayLinesHandler.onDisplayLinesSucc();
				} catch (Exception e) {
					e.printStackTrace();
					displayLinesHandler.onDisplayLinesFailed();
				}
			}
		});
	}

	HandlerDisplayLinesListener displayLinesHandler;

	@Override
	public void encryptPin(final EncryptPinData encryptPinData, EncryptPinDataListener listener) {
		// Overwrites the pin data inside the caller's encryptPinData with its ciphertext under
		// working key 0 and returns that same object, so after success the object no longer holds
		// its input value.
		encryptPinHandler = new EncryptPinHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					PinInput pinInput = (PinInput) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
					encryptPinData.setPinData(pinInput.encrypt(new WorkingKey(0), encryptPinData.getPinData()));
					encryptPinHandler.onEncryptPinDataSucc(encryptPinData);
				} catch (Exception e) {
					e.printStackTrace();
					encryptPinHandler.onEncryptPinDataFail();
				}
			}
		});
	}

	EncryptPinHandler encryptPinHandler;

	@Override
	public void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener) {
		// Reports success at once on the caller's thread without sending any command to the
		// device.
		enterFirmwareUpdateModeHandler = new EnterFirmwareUpdateModeHandler(mainHandler, listener);
		enterFirmwareUpdateModeHandler.onEnterFirmwareUpdateModeSucc();
	}

	private EnterFirmwareUpdateModeHandler enterFirmwareUpdateModeHandler;

	/**
	 * 刷卡结果
	 */
	SwipResult swipResult;

	/**
	 * Runs on waitingCard's worker after a magnetic read. Key 27 (cancel) and 0 (timeout) are
	 * reported as errors, and key 13 reports MAGNETIC_CARD; any other key code leaves the switch
	 * with no report.
	 */
	final void confirmMagneticCard() {
		try {
			LCD lcd = (LCD) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_LCD);
			lcd.clearScreen();
			// A null account number throws here, and the catch fails the wait.
			lcd.drawWithinTime("请确认卡号:\n   " + maskCardNo(swipResult.getAccount().getAcctNo()) + "\n\n[取消]         [确认]", 60);
			KeyBoard kb = (KeyBoard) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_KEYBOARD);
			byte key = kb.read(60, TimeUnit.SECONDS);
			System.out.println("key=" + key);
			switch (key) {
			case 27: // 取消键
				waitingCardHandler.onError(36352, "用户取消操作");
				break;
			case 13: // 确认键
				waitingCardHandler.onWaitingCardSucc(CardType.MAGNETIC_CARD);
				break;
			case 0: // 超时
				waitingCardHandler.onError(36355, "卡号确认超时");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			waitingCardHandler.onError(36352, "刷卡失败");
		}

	}

	HandlerWaitingCardListener waitingCardHandler;

	@Override
	public void waitingCard(WaitCardType waitCardType, String amount, String message, int timeout, WaitingCardListener listener) {
		waitingCardHandler = new HandlerWaitingCardListener(mainHandler, listener);
		// Cleared before the read, so a failed read leaves no earlier card for getTrackDataCipher
		// or SendSwipe. accountNo is not cleared and keeps the value from the last successful
		// read.
		swipResult = null;
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Swiper swiper = (Swiper) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
					// Blocks the worker until a card is read, asking for the second and third
					// tracks.
					swipResult = swiper.readPlainResult(new SwiperReadModel[] { SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK });
					// A read with no account, or an exception, fails the wait. A card in
					// the chip slot is reported as an IC card, whose number startPBOC confirms.
					if (swipResult != null && swipResult.getAccount() != null) {
						accountNo = swipResult.getAccount().getAcctNo();
						// An IC read succeeds without any key press; its number is shown for
						// confirmation later, by confirmCardNumber during startPBOC.
						if (swipResult.getReadModel() == ModuleType.COMMON_ICCARD) {
							waitingCardHandler.onWaitingCardSucc(CardType.IC_CARD);
						} else {
							confirmMagneticCard();
						}
					} else {
						waitingCardHandler.onError(36352, "刷卡失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					waitingCardHandler.onError(36352, "刷卡失败");
				}
			}
		});
	}

	HandlerSetUserDataListener setUserDataHandler;

	@Override
	public void setUserData(final int length, final String data, SetUserDataListener listener, int timeout) {
		setUserDataHandler = new HandlerSetUserDataListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// Null or empty text is rejected before any device call is made.
				if (isEmpty(data)) {
					setUserDataHandler.onError(36352, "设置用户数据失败");
					return;
				}
				try {
					// The text is written as default-charset bytes together with the caller's
					// length, which is not checked against the byte count.
					deviceManager.getDevice().setUserData(length, stringToBytes(data));
					setUserDataHandler.onSetUserDataSucc();
				} catch (Exception e) {
					e.printStackTrace();
					setUserDataHandler.onError(36352, "设置用户数据失败");
				}
			}
		});
	}

	@Override
	public void setUserData(final UserData userData, SetUserDataListener listener, int timeout) {
		setUserDataHandler = new HandlerSetUserDataListener(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					deviceManager.getDevice().setUserData(userData);
					setUserDataHandler.onSetUserDataSucc();
				} catch (Exception e) {
					e.printStackTrace();
					setUserDataHandler.onError(36352, "设置用户数据失败");
				}
			}
		});
	}

	HandlerReturnSwipeResultListener updateHandler;

	@Override
	public void SendSwipe(final byte swipeFlag, final ReturnSwipeResultListener returnSwipResultLisenter) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// The handler is created on the worker thread, unlike the other methods.
				// The last swipe goes out as the card number's first 6 and last 4 digits and track 2 in
				// hex; with no swipe since waitingCard, or one without an account, it is reported as
				// an error.
				updateHandler = new HandlerReturnSwipeResultListener(mainHandler, returnSwipResultLisenter);
				if (swipResult == null || swipResult.getAccount() == null) {
					updateHandler.onError(36352, "读磁道数据失败");
				} else {
					String cardNo = swipResult.getAccount().getAcctNo();
					// For "6222021234567890123" this sends "622202" and "0123". Track 2 goes as a
					// hex string, and the last argument is always empty.
					updateHandler.ReturnSwipeResult(cardNo.substring(0, 6), cardNo.substring(cardNo.length() - 4), ISOUtils.hexString(swipResult.getSecondTrackData()), "");
				}
			}
		});
	}

	@Override
	public void getUserData(final int length, GetUserDataListener listener, int timeout) {
		// Counts as success only when hasData accepts the reply; the requested length, not the
		// reply's length, is passed on.
		userDataHandler = new GetUserDataHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] userData = deviceManager.getDevice().getUserData(length);
					if (hasData(userData)) {
						userDataHandler.onGetUserDataSucc(length, userData);
					} else {
						userDataHandler.onGetUserDataFail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					userDataHandler.onGetUserDataFail();
				}
			}
		});
	}

	GetUserDataHandler userDataHandler;

	@Override
	public void startSearchDev(DeviceSearchListener deviceSearchListener, boolean isAudioJack, boolean isBluetooth, long timeout) {
		// Only one channel is searched: the audio jack when asked for, otherwise Bluetooth, and
		// neither when both flags are false.
		searchHandler = new HandlerDeviceSearchListener(deviceSearchListener, mainHandler);
		DeviceInfo deviceInfo = new DeviceInfo();
		if (isAudioJack) {
			AudioManager localAudioManager = (AudioManager) context.getSystemService("audio");
			// An already plugged headset is reported at once on the caller's thread, straight to
			// deviceSearchListener instead of through searchHandler.
			if (localAudioManager.isWiredHeadsetOn()) {
				deviceInfo.setDevChannel(DeviceCommunicationChannel.AUDIOJACK);
				deviceSearchListener.discoverOneDevice(deviceInfo);
			} else {
				registerHeadsetReceiver();
			}
		} else if (isBluetooth) {
			startBluetoothDiscovery();
		}
	}

	/**
	 * 截获耳机插入的广播
	 */
	private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		public void onReceive(Context receiverContext, Intent intent) {
			String action = intent.getAction();
			if ("android.intent.action.HEADSET_PLUG".equals(action)) {
				int state = intent.getIntExtra("state", 0);
				// State 1 means plugged in; unplug broadcasts are ignored. The reported device
				// carries only the audio-jack channel.
				if (state == 1) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDevChannel(DeviceCommunicationChannel.AUDIOJACK);
					searchHandler.discoverOneDevice(deviceInfo);
				}
			}
		}
	};
	/**
	 * 截获蓝牙的广播
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each found device is reported with its name and hardware address. The end of
			// discovery reports discoverComplete, which is the only completion signal a search
			// gives.
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setName(intent.getStringExtra(BluetoothDevice.EXTRA_NAME));
				deviceInfo.setIdentifier(device.getAddress());
				deviceInfo.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
				searchHandler.discoverOneDevice(deviceInfo);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				searchHandler.discoverComplete();
			}
		}
	};

	private void startBluetoothDiscovery() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The receiver is registered before discovery starts so that no ACTION_FOUND broadcast is
		// missed.
		this.context.registerReceiver(this.bluetoothReceiver, filter);
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
	}

	HandlerDeviceSearchListener searchHandler;

	private void registerHeadsetReceiver() {
		IntentFilter headsetIntentFilter = new IntentFilter();
		headsetIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
		// HEADSET_PLUG is a sticky broadcast, so registering delivers the last plug state at once;
		// headsetReceiver ignores that state when it is 0.
		this.context.registerReceiver(headsetReceiver, headsetIntentFilter);
	}

	@Override
	public void getUserData(GetTaximeterDataListener listener, int timeout) {
		taximeterHandler = new GetTaximeterDataHandler(mainHandler, listener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					taximeterHandler.onGetTaximeterDataSucc(deviceManager.getDevice().getTaximeterData());
				} catch (Exception e) {
					e.printStackTrace();
					taximeterHandler.onGetTaximeterDataFail();
				}
			}
		});

	}

	GetTaximeterDataHandler taximeterHandler;

	@Override
	public void getPANPlain(final GetPANListener getPANListener) {
		panHandler = new GetPANHandler(mainHandler, getPANListener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Gives accountNo from the last read that had an account, as default-charset bytes
				// with an empty second value; it fails only when no such read has happened.
				if (!isEmpty(accountNo)) {
					panHandler.onGetMagneticPANSucc(stringToBytes(accountNo), "");
				} else {
					panHandler.onGetMagneticPANFail();
				}
			}
		});

	}

	GetPANHandler panHandler;

	/**
	 * 卡号脱敏：长度不少于10位时保留前6位和后4位，中间显示6个*
	 * 
	 * @param cardNo
	 * @return
	 */
	private String maskCardNo(String cardNo) {
		if (cardNo == null) {
			cardNo = "";
		} else if (cardNo.length() >= 10) {
			int hiddenLength = cardNo.length() - 10;
			String stars = "";
			for (int i = 0; i < 6; i++) {
				stars += "*";
			}
			cardNo = cardNo.substring(0, 6) + stars + cardNo.substring(cardNo.length() - 4);
		}
		return cardNo;
	}

	@Override
	public void getDeviceElectricity(GetDeviceElectricityListener getDeviceElectricityListener) {
		electricityHandler = new GetDeviceElectricityHandler(mainHandler, getDeviceElectricityListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The capacity is passed on exactly as the device returns it; any exception,
					// such as having no open device, reports failure.
					long elec = deviceManager.getDevice().getBatteryCapacity();
					electricityHandler.onGetDeviceElectricitySucc(elec);
				} catch (Exception e) {
					e.printStackTrace();
					electricityHandler.onGetDeviceElectricityFail();
				}
			}
		});
	}

	GetDeviceElectricityHandler electricityHandler;

	@Override
	public void getDateTime(GetDateTimeListener getDateTimeListener) {
		dateTimeHandler = new GetDateTimeHandler(mainHandler, getDateTimeListener);
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The device clock is sent as its getTime() long value.
					long timeStamp = deviceManager.getDevice().getDeviceDate().getTime();
					dateTimeHandler.onGetDateTimeSucc(timeStamp);
				} catch (Exception e) {
					e.printStackTrace();
					dateTimeHandler.onGetDateTimeFail();
				}
			}
		});
	}

	GetDateTimeHandler dateTimeHandler;

	@Override
	public void cancleTrade() {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// No callback; a failure (no controller before startPBOC) is only logged, as an
				// uncaught one would end the app.
				try {
					emvTransController.cancelEmv();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Object lock = new Object();

}

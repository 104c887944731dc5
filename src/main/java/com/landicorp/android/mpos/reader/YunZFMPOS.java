/*
 * Exposes a card-reader facade that keeps one instance per process and forwards most calls to a
 * shared BasicReader, which the constructor obtains and initialises; command results come back
 * through listener callbacks. Many methods only pass their arguments through, while others first
 * fill a parameter object with fixed bytes. The two chip-card paths chain several reader calls
 * through nested callbacks. startPBOC configures the online DOL, starts the EMV trade, processes
 * and continues it, and may ask for a PIN. onlineDataProcess configures the response DOL, parses
 * the host reply and completes the trade. The constructor is private, so callers must go through
 * getInstance.
 */
package com.landicorp.android.mpos.reader;

import android.content.Context;

import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.android.mpos.reader.util.MposLibUtils;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.BasicReader;
import com.landicorp.mpos.reader.BasicReaderListeners.AddAidListener;
import com.landicorp.mpos.reader.BasicReaderListeners.AddPubKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CalcMacListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ClearAidsListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ClearPubKeysListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ConfigDolListener;
import com.landicorp.mpos.reader.BasicReaderListeners.CreateKeyPairListtener;
import com.landicorp.mpos.reader.BasicReaderListeners.DeleteOfflineFlowListener;
import com.landicorp.mpos.reader.BasicReaderListeners.DisplayLinesListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVCompleteListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVContinueTradeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVProcessListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EMVStopListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EncryptPinDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.EnterFirmwareUpdateModeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetCipherDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDateTimeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceCapabilityListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceElectricityListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDeviceInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetDolDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetPANCipherListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetPANListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTaximeterDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataCipherListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataPlainListener;
import com.landicorp.mpos.reader.BasicReaderListeners.GetUserDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.InputPinListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadMacKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadMasterKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadPinKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadSessionKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.LoadTrackKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.OpenDeviceListener;
import com.landicorp.mpos.reader.BasicReaderListeners.PackAndEncDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.QpbocStartListener;
import com.landicorp.mpos.reader.BasicReaderListeners.QuerryKeyInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.ReadOfflineFlowListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetDateTimeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetTerminalInfoListener;
import com.landicorp.mpos.reader.BasicReaderListeners.SetUserDataListener;
import com.landicorp.mpos.reader.BasicReaderListeners.StartEmvTradeListener;
import com.landicorp.mpos.reader.BasicReaderListeners.UpdateMasterKeyListener;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitCardType;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitingCardListener;
import com.landicorp.mpos.reader.model.CardHolderValidationStep;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class YunZFMPOS
{
	/**
	 * Process-wide singleton. It stays null until getInstance succeeds and is set back to null if
	 * construction throws.
	 */
	private static YunZFMPOS mBasicSimpleReader;
	private Context mContext;
	/**
	 * Shared reader that the command methods delegate to. It is assigned in the constructor and
	 * not reassigned anywhere else in this class.
	 */
	protected BasicReader basicReader;
	protected long mCommandId;

	/**
	 * Version string of this facade, separate from the value getLibVersion reads from BasicReader.
	 */
	public final static String SDKVERSION = "1.0.5";
	
	
	

	/**
	 * 获得一个实例处理对象
	 * 
	 * @return 特定对象
	 */
	public static synchronized YunZFMPOS getInstance(Context context)
	{
		// Creation is lazy and runs under the class lock. The first caller's Context is the one
		// kept, and later calls return the same instance whatever Context they pass.
		if (mBasicSimpleReader != null)
		{
			return mBasicSimpleReader;
		}
		else
		{
			try
			{
				mBasicSimpleReader = new YunZFMPOS(context);
			}
			catch (Exception e)
			{
				// An exception from BasicReader setup leaves the field null, so this call returns
				// null and the next call tries construction again.
				mBasicSimpleReader = null;
			}
			return mBasicSimpleReader;
		}
	}

	

	/**
	 * 构造方法
	 */
	private YunZFMPOS(Context context)
	{
		this.mContext = context;
		// BasicReader is itself obtained through getInstance, so its init runs here with the first
		// caller's Context each time a facade is created.
		basicReader = BasicReader.getInstance();
		basicReader.init(context);
	}

	
	
	/**
	 * *发现蓝牙设备/串口设备
	 * 
	 * @param deviceFoundListener
	 * @param isSearchBlueTooth
	 * @param isSearchSerial
	 * @param timeout
	 */

	public void startSearchDev(DeviceSearchListener deviceFoundListener,
			boolean isSearchBlueTooth, boolean isSearchSerial,
			final long timeout)
	{
		// Both search flags and the timeout are passed through unchanged, and found devices are
		// reported only through deviceFoundListener.
		basicReader.startSearchDev(deviceFoundListener, isSearchBlueTooth,
				isSearchSerial, timeout);
	}

	

	/**
	 * 停止搜索蓝牙设备
	 * 
	 */
	public void stopSearchDev()
	{
		basicReader.stopSearchDev();
	}

	
	/**
	 * 中断打开设备的过程
	 * <p>
	 * 
	 */
	public void breakOpenProcess()
	{
		basicReader.breakOpenProcess();
		
	}


	/**
	 * 打开蓝牙设备
	 * 
	 * @param mode
	 *            通讯模式
	 * @param deviceInfo
	 *            蓝牙设备信息
	 * @param cmListener
	 *            打开设备后回调接口
	 */

	public void openDevice(CommunicationMode mode, DeviceInfo deviceInfo,
			OpenDeviceListener cmListener)
	{
		basicReader.openDevice(mode, deviceInfo, cmListener);
	}

	/**
	 * 以双工模式打开设备
	 * 
	 * @param deviceInfo
	 *            蓝牙设备信息
	 * @param cmListener
	 *            打开设备后回调接口
	 */
	public void openDevice(DeviceInfo deviceInfo,
			OpenDeviceListener cmListener)
	{
		// Same as the three-argument openDevice, with the mode fixed to MODE_DUPLEX.
		basicReader.openDevice(CommunicationMode.MODE_DUPLEX, deviceInfo, cmListener);
	}

	/**
	 * 关闭设备
	 */
	public void closeDevice(CloseDeviceListener listener)
	{
		basicReader.closeDevice(listener);
	}
	

	/**
	 * 蓝牙设备是否已经连接
	 */
	public boolean isConnected()
	{
		// Connection state is read from the shared BasicReader on every call and is not cached
		// here.
		return basicReader.isConnected();
	}

	
	

	/**
	 * 开启更新模式
	 * 
	 * 
	 * @param updateModeListener
	 *            回调监听
	 */
	public void enterFirmwareUpdateMode(
			final EnterFirmwareUpdateModeListener updateModeListener)
	{
		basicReader.enterFirmwareUpdateMode(updateModeListener);
	}

	
	

	/**
	 * 取消IC Trade
	 */
	public void cancleTrade()
	{
		// Forwards to the reader's cancelExchange. PBOCStop instead ends an EMV flow through
		// EMVStop.
		basicReader.cancelExchange();
	}

	

	/**
	 * 获取设备信息
	 * 
	 * 
	 * @param getDeviceInfoListener
	 *            回调监听
	 */
	public void getDeviceInfo(GetDeviceInfoListener getDeviceInfoListener)
	{
		// The byte 13 is a fixed argument to BasicReader.getDeviceInfo. The parameter 1 path of
		// getUserData calls the same method with 0 instead.
		basicReader.getDeviceInfo(getDeviceInfoListener, (byte) 13);
	}

	

	/**
	 * 获取读卡器当前能力值
	 */
	protected void getDeviceCapability(GetDeviceCapabilityListener listener)
	{
		// Protected, so only subclasses or same-package code can query the capability through this
		// facade.
		basicReader.getDeviceCapability(listener);
	}

	

	/**
	 * 停止PBOC交易
	 * 
	 */
	public void PBOCStop(final PBOCStopListener listener)
	{
		// Adapts BasicReader's EMVStopListener to PBOCStopListener: success maps to
		// onPBOCStopSuccess, and errors pass through with code and message unchanged. listener
		// must be non-null, because both callbacks call it without a check.
		basicReader.EMVStop(new EMVStopListener()
		{

			@Override
			public void onEMVStopSucc()
			{
				listener.onPBOCStopSuccess();
			}

			@Override
			public void onError(int errorcode, String msg)
			{
				listener.onError(errorcode, msg);
			}
		});
	}

	
	

	/**
	 * 获取库版本号
	 * 
	 */
	protected String getLibVersion()
	{
		// Static library version taken from BasicReader, independent of the SDKVERSION constant
		// above.
		return BasicReader.getLibVersion();
	}

	
	
	/**
	 * 获取加密卡号信息
	 * 
	 */
	public void getPANCipher(final GetPANCipherListener listener)
	{

		// The card number is requested with force-swipe 0x00 and data key index 0x01, the same
		// values getPANPlain uses.
		PANParameter panParameter = new PANParameter();
		panParameter.setManufacturerCode((byte) 0x01);
		panParameter.setForceSwipe((byte) 0x00);
		panParameter.setDataKeyIndex((byte) 0x01);
		panParameter.setManufacturerCode((byte) 0x00);
		basicReader.getPANCipher(panParameter, listener);

	}

	/**
	 * 获取卡号信息 -明文
	 * 
	 */
	public void getPANPlain(final GetPANListener listener)
	{

		// Uses the same fixed force-swipe and key-index bytes as getPANCipher, with manufacturer
		// code 0x01; only the reader call differs.
		PANParameter panParameter = new PANParameter();
		panParameter.setManufacturerCode((byte) 0x01);
		panParameter.setForceSwipe((byte) 0x00);
		panParameter.setDataKeyIndex((byte) 0x01);
		basicReader.getPANPlain(panParameter, listener);

	}

	/**
	 * 获取设备时间
	 * 
	 */
	public void getDateTime(
			final GetDateTimeListener getDateTimeListener)
	{
		basicReader.getDateTime(getDateTimeListener);
	}

	
	
	
	/****
	 * 
	 * 配置公钥
	 * 
	 */

	public void addPubKey(byte[] pubK, final AddPubKeyListener listener)
	{
		MPosAddPublicKeyParameter publicKeyParameter = new MPosAddPublicKeyParameter();
		// MposLibUtils.parsePublicKey builds the parameter from the raw pubK bytes plus a new
		// four-byte array, and its result is what addPubKey receives.
		publicKeyParameter = MposLibUtils.parsePublicKey(new byte[4], pubK);
		basicReader.addPubKey(publicKeyParameter, listener);

	}

	/***
	 * 清除公钥
	 * 
	 */
	public void clearPubKey(final ClearPubKeysListener listener)
	{
		// Public keys are cleared with a fixed selector byte, 0x02, passed to BasicReader.
		basicReader.clearPubKey((byte) 0x02, listener);
	}

	

	/**
	 * 增加IC卡AID
	 * 
	 * 
	 */
	public void AddAid(byte[] aommand,
			final AddAidListener listener)
	{
		// Parses the raw AID bytes the way addPubKey parses keys, passing a new four-byte array as
		// the first argument to MposLibUtils.
		MPosAID askIDParameter = MposLibUtils.parseAid(
				new byte[4], aommand);
		basicReader.AddAid(askIDParameter, listener);

	}

	

	/**
	 * 清除IC卡AID
	 * 
	 * 
	 */
	public void clearAids(final ClearAidsListener listener)
	{
		basicReader.clearAids(listener);
	}

	/**
	 * 获取电量信息
	 * 
	 */
	public void getDeviceElectricity(
			final GetDeviceElectricityListener getDeviceElectricityListener)
	{
		basicReader.getDeviceElectricity(getDeviceElectricityListener);
	}

	/**
	 * 设置设备时间，不执行任何操作
	 */
	public synchronized void setDateTime(final String dateTime,
			final SetDateTimeListener setDateTimeListener)
	{

	}

	/**
	 * lcd显示
	 * 
	 */
	public void displayLines(int row, int column, String lineString,
			boolean isclearScreen, int timeout,
			final DisplayLinesListener displayLinesListener )
	{

		basicReader.displayLines(row, column, lineString, isclearScreen,
				timeout, displayLinesListener);
	}

	/**
	 * 获取用户数据，parameter 为 1 时返回设备序列号
	 * 
	 */
	public void getUserData(final int parameter,
		 final GetUserDataListener getUserDataListener,
			int timeout)
	{
		// Parameter 1 is served from device info: the reader's getDeviceInfo is called with byte
		// 0, and only clientSN is handed to onGetUserDataSucc. Every other value goes to
		// getTraceNO with the caller's timeout, which the parameter 1 path ignores.
		if (parameter == 1)
		{
			GetDeviceInfoListener deviceInfoListener = new GetDeviceInfoListener()
			{
				@Override
				public void onError(int errorCode, String message)
				{
					getUserDataListener.onError(errorCode, message);
				}

				@Override
				public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo)
				{

					getUserDataListener.onGetUserDataSucc(deviceInfo
							.clientSN);

				}
			};
			basicReader.getDeviceInfo(deviceInfoListener, (byte) 0);
		}
		else
		{
			basicReader.getTraceNO(parameter, getUserDataListener, timeout);
		}

	}

	/**
	 * 获取计价器数据
	 * 
	 */
	public void getUserData(GetTaximeterDataListener getTaximeterDataListener,
			int parameter)
	{
		// This overload shares the getUserData name but reads taximeter data. It is told apart
		// from the other overload by its argument list, which puts the listener first.
		basicReader.getTaximeterData(getTaximeterDataListener, parameter);
	}

	/**
	 * 设置终端信息
	 * 
	 */

	public void setTerminalInfo(MPosTerminalInfo terminalinfo,
			SetTerminalInfoListener SetTerminalInfoListener)
	{
		basicReader.setTerminalInfo(terminalinfo, SetTerminalInfoListener);
	}

	/**
	 * 设置数据，parameter 为 0 时设置批次号，为 1 时设置流水号
	 * 
	 */
	public void setUserData(int parameter, String data,
			final SetUserDataListener getUserDataListener, int timeout)
	{
		// Parameter 0 sets the batch number and 1 sets the trace number. Any other value sends a
		// UserData with neither field set by this method. If building or sending throws, the
		// exception is caught and this method makes no listener call.
		UserData userData;
		try {
			userData = new UserData();
			if (parameter == 0)
			{
				userData.setBatchNo(data);
			}
			else if(parameter == 1)
			{
				userData.setTraceNo(data);
			}
			basicReader.setTraceNO(userData, getUserDataListener, timeout);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置用户数据
	 * 
	 */
	public void setUserData(UserData data,
			final SetUserDataListener getUserDataListener, int timeout)
	{
		
		try {
			// Sends the caller's UserData unchanged; exceptions are caught the same way as in the
			// int overload.
			basicReader.setTraceNO( data , getUserDataListener, timeout);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * 
	 * 数据加密
	 */
	public void cipherData(byte dataKeyIndex, byte[] dataIn, // 加密数据
			byte cipherMode,
			GetCipherDataListener getCipherDataListener)
	{
		basicReader.cipherData(dataKeyIndex, dataIn, cipherMode,
				getCipherDataListener);
	}

	/**
	 * 
	 * 
	 * 数据加密
	 */
	public void cipherData(byte dataKeyIndex, byte[] dataIn, // 加密数据
			GetCipherDataListener getCipherDataListener)
	{
		// Fixed cipher mode 0x06 takes the place of the caller-chosen mode in the four-argument
		// overload.
		basicReader.cipherData(dataKeyIndex, dataIn, (byte) 0x06,
				getCipherDataListener);
	}

	/**
	 * 
	 * 
	 * 加密PIN
	 */
	public void encryptPin(EncryptPinData data,
			EncryptPinDataListener encryptPinDataListener)
	{
		basicReader.encryptPin(data, encryptPinDataListener);
	}

	

	/**
	 * 
	 * 
	 * 等待刷卡/插卡
	 */
	public void waitingCard(WaitCardType waitCardType, // 等卡类型
			String str1, String str2, int outTime,
			final WaitingCardListener waitingCardListener)
			{
	     // The wait type, both strings and outTime are forwarded unchanged, and the outcome
	     // arrives only through waitingCardListener.
	     basicReader.waitingCard(waitCardType, str1, str2, outTime, waitingCardListener);
	}

	/**
	 * 获取DOL的数据
	 * 
	 * 
	 */
	public synchronized void readCardDOLData(final DOLType dolType,
			List<String> lst, final GetDolDataListener getDolDataListener)
	{
		// Reads in two steps: the tag list is first configured for dolType, and only when that
		// succeeds is the data for the same dolType requested. A configuration error goes straight
		// to getDolDataListener, and getDOLData is never called.
		basicReader.configDOL(dolType, lst, new ConfigDolListener()
		{

			@Override
			public void onConfigDolSucc()
			{
				basicReader.getDOLData(dolType, getDolDataListener);
			}

			@Override
			public void onError(int errorCode, String message)
			{
				getDolDataListener.onError(errorCode, message);
			}
		});
	}

	/***
	 * 开始交易
	 * 
	 */

	public void startPBOC(StartPBOCParam parameter, // 开始交易 startEMVTrade接口参数
			final EMVProcessListener emvProcessListener,
			final PBOCStartListener pboCStartListener)

	{
		// Copies the caller's fields into the reader's start parameter. It is final because the
		// PIN step inside the nested callbacks reads its authorised amount later.
		final MPosEMVStartParameter emvStartParameter = new MPosEMVStartParameter();
		emvStartParameter.setAuthorizedAmount(parameter.getAuthorizedAmount()); // 0
																				// 授权金额
		emvStartParameter.setDate(parameter.getDate()); // 1 Date
		emvStartParameter.setForbidContactCard(parameter // 禁止使用IC 接触卡
				.isForbidContactCard());
		emvStartParameter.setForbidContactlessCard(parameter // 禁止使用IC 非接触卡
				.isForbidContactlessCard());
		emvStartParameter.setForbidMagicCard(parameter // 禁止使用磁条卡
				.isForbidMagicCard());

		// A null force-online value leaves the start parameter's own setting untouched instead of
		// passing null through.
		if (parameter.getForceOnline() != null)
		{
			emvStartParameter.setForceOnline(parameter.getForceOnline()); // 强制在线
		}
		emvStartParameter.setOtherAmount(parameter.getOtherAmount());// 5
		emvStartParameter.setTime(parameter.getTime()); // 6
		emvStartParameter.setTransactionType(parameter // 7
				.getTransactionType());

		 // Twenty tags are configured as the online DOL before the trade starts. onlineDataProcess
		 // builds its own list with these same twenty plus 4F, 9B, 50 and 5F34, so a tag added
		 // here is not added there.
		 List<String> pbocTagsForOnlineSucc = new ArrayList<String>();
			pbocTagsForOnlineSucc.add("9F26");
			pbocTagsForOnlineSucc.add("9F27");
			pbocTagsForOnlineSucc.add("9F10");
			pbocTagsForOnlineSucc.add("9F37");
			pbocTagsForOnlineSucc.add("9F36");
			pbocTagsForOnlineSucc.add("95");
			pbocTagsForOnlineSucc.add("9A");
			pbocTagsForOnlineSucc.add("9C");
			pbocTagsForOnlineSucc.add("9F02");
			pbocTagsForOnlineSucc.add("5F2A");
			pbocTagsForOnlineSucc.add("82");
			pbocTagsForOnlineSucc.add("9F1A");
			pbocTagsForOnlineSucc.add("9F03");
			pbocTagsForOnlineSucc.add("9F33");
			pbocTagsForOnlineSucc.add("9F34");
			pbocTagsForOnlineSucc.add("9F35");
			pbocTagsForOnlineSucc.add("9F1E");
			pbocTagsForOnlineSucc.add("84");
			pbocTagsForOnlineSucc.add("9F09");
			pbocTagsForOnlineSucc.add("9F41");

		// Each stage starts only from the previous stage's success callback: configDOL, then
		// startEMVTrade, EMVProcess, EMVContinueTrade and, when needed, inputPin. An onError at
		// any stage ends the chain and reports the original code and message to pboCStartListener.
		basicReader.configDOL(DOLType.ONLINE_DOL, pbocTagsForOnlineSucc,
				new ConfigDolListener()
				{

					@Override
					public void onConfigDolSucc()
					{
						basicReader.startEMVTrade(emvStartParameter,
								new StartEmvTradeListener()
								{

									@Override
									public void onError(int errorCode,
											String message)
									{
										pboCStartListener.onError(errorCode,
												message);
									}

									@Override
									public void onStartEmvTradeSucc(
											MPosSelectApplicationResult mPosSelectApplication)
									{

										// EMVProcess is called with null as its first argument.
										basicReader.EMVProcess(null,
												new EMVProcessListener()
												{

													@Override
													public void onEMVProcessSucc(
													final	MPosEMVProcessResult result)
													{
														// emvProcessListener hears the process result before
														// the trade continues and gets no later call from
														// this chain. Process errors go to
														// pboCStartListener, so its onError is never called
														// here.
														emvProcessListener
																.onEMVProcessSucc(result);

														// Cardholder validation is reported as COMPLETE with
														// ONLINE_PIN_AUTH as the way, whatever the process
														// result says. The PIN prompt, if any, happens after
														// EMVContinueTrade returns.
														MPosCardHolderValidResult validResult = new MPosCardHolderValidResult();
														validResult
																.setStep(CardHolderValidationStep.COMPLETE);
														validResult
																.setWay(MPosEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH);
														basicReader
																.EMVContinueTrade(
																		validResult,
																		new EMVContinueTradeListener()
																		{

																			@Override
																			public void onEMVContinueTradeSucc(
																					final	MPosEMVContinueTradeResult eMVContinueTradeResult)
																			{
																				// The process result, not the continue result,
																				// decides whether a PIN is collected.
																				// WITHOUT_ONLINE_PIN reports at once with null PIN
																				// data, and any other authentication value goes to
																				// inputPin.
																				if (result
																						.getAuthentication()
																						.compareTo(
																								MPosEMVProcessResult.CardHolderAuthentication.WITHOUT_ONLINE_PIN) == 0)
																				{
																					StartPBOCResult pbocResult = new StartPBOCResult();
																					pbocResult
																							.setPwdData(null);
																					pbocResult
																							.setICCardData(eMVContinueTradeResult
																									.getDol());
																					// The four continue options map one-to-one onto
																					// StartPBOCResult options. Any other option leaves
																					// the result's option unset when it is delivered.
																					// The same mapping is repeated in both inputPin
																					// callbacks below, so a change must be made in all
																					// three places.
																					if (eMVContinueTradeResult
																							.getOption()
																							.compareTo(
																									MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0)
																					{
																						pbocResult
																								.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
																					}
																					else if (eMVContinueTradeResult
																							.getOption()
																							.compareTo(
																									MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0)
																					{
																						pbocResult
																								.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
																					}
																					else if (eMVContinueTradeResult
																							.getOption()
																							.compareTo(
																									MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0)
																					{
																						pbocResult
																								.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
																					}
																					else if (eMVContinueTradeResult
																							.getOption()
																							.compareTo(
																									MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0)
																					{
																						pbocResult
																								.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
																					}
																					pboCStartListener
																							.onPBOCStartSuccess(pbocResult);

																				}
																				else
																				{

																					MPosInputPinDataIn mposInputPinDataIn = new MPosInputPinDataIn();
																					// Matched by position with the public inputPin
																					// method below, 0x00 fills the PIN key index slot
																					// and 0x3C (60) the timeout slot. The amount is the
																					// authorised amount converted with hexStringToBytes,
																					// and the card number comes from the EMV process
																					// result.
																					mposInputPinDataIn = MposLibUtils
																							.createMPosInputPinDataIn(
																									(byte) 0x01,
																									(byte) 0x00,
																									(byte) 0x3C,
																									StringUtil
																											.hexStringToBytes(emvStartParameter
																													.getAuthorizedAmount()),
																									result.getPan());
																					basicReader
																							.inputPin(
																									mposInputPinDataIn,
																									new InputPinListener()
																									{

																										@Override
																										public void onError(
																												int errorCode,
																												String message)
																										{
																											// This one error code is turned into a success
																											// report with null PIN data plus the continue
																											// result's DOL and option. pboCStartListener
																											// therefore cannot tell it apart from the no-PIN
																											// path by the result alone.
																											if (errorCode == 36355) // 按取消的时候。会直接返回
																											{
																												StartPBOCResult pbocResult = new StartPBOCResult();
																												pbocResult
																														.setPwdData(null);
																												pbocResult
																														.setICCardData(eMVContinueTradeResult
																																.getDol());

																												if (eMVContinueTradeResult
																														.getOption()
																														.compareTo(
																																MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0)
																												{
																													pbocResult
																															.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
																												}
																												else if (eMVContinueTradeResult
																														.getOption()
																														.compareTo(
																																MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0)
																												{
																													pbocResult
																															.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
																												}
																												else if (eMVContinueTradeResult
																														.getOption()
																														.compareTo(
																																MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0)
																												{
																													pbocResult
																															.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
																												}
																												else if (eMVContinueTradeResult
																														.getOption()
																														.compareTo(
																																MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0)
																												{
																													pbocResult
																															.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
																												}
																												pboCStartListener
																														.onPBOCStartSuccess(pbocResult);
																											}
																											else
																											{
																												// Every other PIN error is passed on unchanged, and
																												// no result object is built.
																												pboCStartListener
																														.onError(
																																errorCode,
																																message);
																											}
																										}

																										@Override
																										public void onInputPinSucc(
																												byte[] pwdData)
																										{

																											// On PIN success the bytes returned by the reader
																											// are stored as pwdData, next to the DOL from the
																											// continue result.
																											StartPBOCResult pbocResult = new StartPBOCResult();
																											pbocResult
																													.setPwdData(pwdData);
																											pbocResult
																													.setICCardData(eMVContinueTradeResult
																															.getDol());

																											if (eMVContinueTradeResult
																													.getOption()
																													.compareTo(
																															MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE) == 0)
																											{
																												pbocResult
																														.setOption(StartPBOCResult.StartPBOCResultOption.APPROVE);
																											}
																											else if (eMVContinueTradeResult
																													.getOption()
																													.compareTo(
																															MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL) == 0)
																											{
																												pbocResult
																														.setOption(StartPBOCResult.StartPBOCResultOption.DENIAL);
																											}
																											else if (eMVContinueTradeResult
																													.getOption()
																													.compareTo(
																															MPosEMVContinueTradeResult.EMVContinueTradeOption.IC_FALL_BACK) == 0)
																											{
																												pbocResult
																														.setOption(StartPBOCResult.StartPBOCResultOption.IC_FALL_BACK);
																											}
																											else if (eMVContinueTradeResult
																													.getOption()
																													.compareTo(
																															MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) == 0)
																											{
																												pbocResult
																														.setOption(StartPBOCResult.StartPBOCResultOption.ONLINE_REQUEST);
																											}

																											pboCStartListener
																													.onPBOCStartSuccess(pbocResult);

																										}
																									});
																				}
																			}

																			@Override
																			public void onError(
																					int errorCode,
																					String message)
																			{
																				pboCStartListener
																						.onError(
																								errorCode,
																								message);
																			}
																		});
													}

													@Override
													public void onError(
															int errorCode,
															String message)
													{
														pboCStartListener
																.onError(
																		errorCode,
																		message);
													}
												});
									}
								});
					}

					@Override
					public void onError(int errorCode, String message)
					{
						pboCStartListener.onError(errorCode, message);
					}
				});

	}

	/***
	 * 交易结果传入
	 * 
	 */
	public void onlineDataProcess(final PBOCOnlineData onlineData, // 联机刷卡的完整参数
			final PBOCOnlineDataProcessListener pbocOnlineDataProcessListener)
	{

		// mPosPBOCOnlineData is filled inside the configDOL callback and then handed to
		// EMVComplete. pBOCOnlineData copies only the response code and online data from the
		// caller's object, and it does so before configDOL is called.
		final MPosPBOCOnlineData mPosPBOCOnlineData = new MPosPBOCOnlineData();
		final PBOCOnlineData pBOCOnlineData = new PBOCOnlineData();
		pBOCOnlineData.setAuthRespCode(onlineData.getAuthRespCode());
		pBOCOnlineData.setOnlineData(onlineData.getOnlineData());

		// Response DOL made of the twenty tags used by startPBOC plus four more, configured as
		// RESPONSE_DOL before EMVComplete runs.
		List<String> pbocTagsForOnlineSucc = new ArrayList<String>();

		pbocTagsForOnlineSucc.add("9F26");
		pbocTagsForOnlineSucc.add("9F27");
		pbocTagsForOnlineSucc.add("9F10");
		pbocTagsForOnlineSucc.add("9F37");
		pbocTagsForOnlineSucc.add("9F36");
		pbocTagsForOnlineSucc.add("95");
		pbocTagsForOnlineSucc.add("9A");
		pbocTagsForOnlineSucc.add("9C");
		pbocTagsForOnlineSucc.add("9F02");
		pbocTagsForOnlineSucc.add("5F2A");
		pbocTagsForOnlineSucc.add("82");
		pbocTagsForOnlineSucc.add("9F1A");
		pbocTagsForOnlineSucc.add("9F03");
		pbocTagsForOnlineSucc.add("9F33");
		pbocTagsForOnlineSucc.add("9F34");
		pbocTagsForOnlineSucc.add("9F35");
		pbocTagsForOnlineSucc.add("9F1E");
		pbocTagsForOnlineSucc.add("84");
		pbocTagsForOnlineSucc.add("9F09");
		pbocTagsForOnlineSucc.add("9F41");
		pbocTagsForOnlineSucc.add("4F");
		pbocTagsForOnlineSucc.add("9B");
		pbocTagsForOnlineSucc.add("50");
		pbocTagsForOnlineSucc.add("5F34");

		basicReader.configDOL(DOLType.RESPONSE_DOL, pbocTagsForOnlineSucc,
				new ConfigDolListener()
				{
					@Override
					public void onConfigDolSucc()
					{
						// The online data is parsed as BER-TLV into a map keyed by hex tag
						// strings, which the lookups of 91, 71 and 72 below rely on.
						Hashtable<String, BERTLV> mapTags = null;
						mapTags = TlvUtils
								.parseTLV(pBOCOnlineData.getOnlineData());

						// When tag 91 is present, its whole value becomes the issuer
						// authentication data and its last two bytes become the authorisation
						// response code; a 10-byte value, for example, gives bytes 8 and 9. The
						// value must be at least two bytes long, or arraycopy throws.
						BERTLV berTLV = mapTags.get("91"); // 设置91域数据
						if (berTLV != null)
						{
							byte[] value = null;
							value = berTLV.getValueBytes();
							mPosPBOCOnlineData.setIssuerAuthentication(value);
							byte[] authorizationRespCode = new byte[2];

							System.arraycopy(value, value.length - 2,
									authorizationRespCode, 0, 2);
							mPosPBOCOnlineData
									.setAuthorizationRespCode(authorizationRespCode);
						}
						else
						{
							// Without tag 91, the caller's separate authRespCode is used, so that
							// field only matters when the online data lacks 91.
							mPosPBOCOnlineData
									.setAuthorizationRespCode(pBOCOnlineData
											.getAuthRespCode());
						}

						// Tags 71 and 72 are each optional, and an absent tag leaves its script
						// field unset.
						berTLV = mapTags.get("71"); // 设置脚本处理数据
						if (berTLV != null)
						{
							mPosPBOCOnlineData.setScript71(berTLV
									.getValueBytes());
						}

						berTLV = mapTags.get("72");
						if (berTLV != null)
						{
							mPosPBOCOnlineData.setScript72(berTLV
									.getValueBytes());

						}
						// Completion runs only after the response DOL is configured and the TLV
						// fields are copied. A configDOL error skips parsing and EMVComplete
						// entirely.
						basicReader.EMVComplete(mPosPBOCOnlineData,
								new EMVCompleteListener()
								{

									@Override
									public void onEMVCompleteSucc(
											MPosEMVCompleteResult mPosEMVCompleteResult)
									{
										OnlineDataProcessResult result = new OnlineDataProcessResult();

										result.setICCardData(mPosEMVCompleteResult
												.getResponDOL());
										// AC_APPROVE, AC_DENIAL and IC_TRADE_FAILED map to the
										// options of the same names. Any other AC value leaves the
										// option unset.
										if (mPosEMVCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.AC_APPROVE) == 0)
										{
											result.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.APPROVE);
										}
										else if (mPosEMVCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.AC_DENIAL) == 0)
										{
											result.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.DENIAL);
										}
										else if (mPosEMVCompleteResult
												.getAc()
												.compareTo(
														MPosEMVCompleteResult.AC.IC_TRADE_FAILED) == 0)
										{
											result.setOnlineDataProcessOption(OnlineDataProcessResult.OnlineDataProcessOption.IC_TRADE_FAILED);
										}

										// Unlike startPBOC, this path allows a null listener: each
										// of its three callbacks checks it before calling.
										if (pbocOnlineDataProcessListener != null)
										{
											pbocOnlineDataProcessListener
													.onPBOCOnlineDataProcess(result);
										}

									}

									@Override
									public void onError(int errorCode,
											String message)
									{
										if (pbocOnlineDataProcessListener != null)
										{
											pbocOnlineDataProcessListener
													.onError(errorCode, message);
										}
									}
								});
					}

					@Override
					public void onError(int errorCode, String message)
					{
						if (pbocOnlineDataProcessListener != null)
						{
							pbocOnlineDataProcessListener.onError(errorCode,
									message);
						}
					}
				});
	}

	/***
	 * 更新主密钥（128位）
	 * 
	 */
	
	public void updateMasterKey128( Byte index,String auth, String keyItemSelect,
	 UpdateMasterKeyListener lisenter) {
		// All three arguments pass through unchanged to the reader's updateMasterKey128.
		basicReader.updateMasterKey128(index, auth, keyItemSelect, lisenter);
	}
	/**
	 * 加载MAC密钥
	 * @param index  rMK密钥索引
	 * @param mkIndex 存储的索引
	 * @param key  密钥
	 * @param Listener
	 */
	public void loadMacKey(Byte index,Byte mkIndex , byte [] key , LoadMacKeyListener Listener){
		// Each of the four load*Key methods builds LoadKeyParameter the same way. The first Byte
		// is the master key index, the second is the key ID the new key is stored under, and key
		// holds the key bytes; only the BasicReader call differs.
		LoadKeyParameter parameter = new LoadKeyParameter();
		parameter.setMasterKeyIndex(index);
		parameter.setKey(key);
		parameter.setKeyID(mkIndex);
		basicReader.loadMacKey(parameter, Listener);
	}
	
	/**
	 * 加载pin密钥
	 * @param index rMK密钥索引
	 * @param pkIndex 存储的索引
	 * @param key  密钥
	 * @param Listener
	 */
	public void loadPinKey(Byte index , Byte pkIndex , byte [] key , LoadPinKeyListener Listener){
		// Same parameter layout as loadMacKey, sent through loadPinKey.
		LoadKeyParameter parameter = new LoadKeyParameter();
		parameter.setMasterKeyIndex(index);
		parameter.setKey(key);
		parameter.setKeyID(pkIndex);
		basicReader.loadPinKey(parameter, Listener);
	}
	/**
	 * 
	 * @param index rMK密钥索引
	 * @param skIndex 存储的索引
	 * @param key  密钥
	 * @param Listener
	 */
	public void loadSessionKey(Byte index , Byte skIndex , byte [] key ,LoadSessionKeyListener Listener){
		// Same parameter layout as loadMacKey, sent through loadSessionKey.
		LoadKeyParameter parameter = new LoadKeyParameter();
		parameter.setMasterKeyIndex(index);
		parameter.setKey(key);
		parameter.setKeyID(skIndex);
		basicReader.loadSessionKey(parameter, Listener);
	}
	/**
	 * 
	 * @param index rMK密钥索引
	 * @param tkIndex 存储的索引
	 * @param key  密钥
	 * @param Listener
	 */
	public void loadTrackKey(Byte index ,Byte tkIndex,  byte[] key , LoadTrackKeyListener Listener){
		// Same parameter layout as loadMacKey, sent through loadTrackKey.
		LoadKeyParameter parameter = new LoadKeyParameter();
		parameter.setMasterKeyIndex(index);
		parameter.setKey(key);
		parameter.setKeyID(tkIndex);
		basicReader.loadTrackKey(parameter, Listener);
	}
	
	public void qpbocStartTrade(MPosQPBOCStartTradeParameter param,QpbocStartListener listener){
		// The QPBOC start parameter and listener go to the reader unchanged, without the DOL
		// configuration that startPBOC performs first.
		basicReader.qpbocStartTrade(param, listener);
	}

	/**
	 * 查询密钥信息
	 */
	public void querryKeyInfo(QuerryKeyInfoListener listener){
		basicReader.querryKeyInfo(listener);
	}
	
	/**
	 * 
	 * 加载主密钥
	 * 
	 */


	public void loadMasterKey(
			/** 1 密钥索引 */
			Byte keyIndex,
			/*** 加密后的Masterkey*/
			byte[] cryptMasterKey,
	final	LoadMasterKeyListener loadMasterKeyListener) {
		// keyIndex and the already encrypted master key go to the reader unchanged.
		basicReader.loadMasterKey(keyIndex, cryptMasterKey, loadMasterKeyListener);
	}
	
	
	/**
	 * 读取一条脱机流水
	 * @param addres 当前的存储地址
	 * @param listener 回调监听
	 */
	public void readAOfflineFlow(int addres,ReadOfflineFlowListener listener)
	{
		// addres is passed as-is, and this class keeps no record of which address was read last.
		basicReader.readAOfflineFlow(addres, listener);
	}
	
	/**
	 * 删除一条脱机流水
	 */
	public void deleteAOfflineFlow(int deleter,DeleteOfflineFlowListener Listener)
	{
		basicReader.deleteAOfflineFlow(deleter, Listener);
	}

	/**
	 * 计算MAC
	 * @param data 待计算的数据
	 * @param macIndex 密钥索引
	 * @param calculateMacDataListener 回调监听
	 */
	public void calculateMac(byte[] data,Byte macIndex,CalcMacListener calculateMacDataListener)
	{
		// Manufacturer code is fixed at 0x01, while macIndex and data go in unchanged.
		MPocCalculateMacDataIn  in = new MPocCalculateMacDataIn();
		in.setMacKeyIndex(macIndex);
		in.setMacDataIn(data);
		in.setManufacturerCode((byte)0x01);
		basicReader.calculateMac(in, calculateMacDataListener);
	}
	/**
	 * 打包并加密数据
	 * @param panIndex 密钥索引
	 * @param pan 账号
	 * @param data1 数据
	 * @param data2 数据
	 * @param data3 数据
	 * @param data 待加密的数据
	 * @param cipherDataListener  回调监听
	 */
	public void cipherData(byte panIndex,byte[] pan,byte[] data1,byte[] data2,byte[] data3,byte[] data,PackAndEncDataListener cipherDataListener)
	{
		// This overload shares the cipherData name but calls packAndEncData. It forwards the key
		// index, account number, the three data arrays and the data to encrypt, in that order.
		basicReader.packAndEncData(panIndex, pan, data1, data2, data3, data, cipherDataListener);
	}
	/**
	 * 获取磁道数据
	 * @param trackKeyIndex 磁道密钥索引
	 * @param  getTrackCipherDataListener 回调监听
	 */
	
	public void getTrackDataCipher(Byte trackKeyIndex,GetTrackDataCipherListener getTrackCipherDataListener){
		// Reads tracks with PAN cache 0x01 and timeout byte 0x60, which equals the 96 that
		// getTrackDataPlain uses. Only this cipher variant sets manufacturer code 0x01.
		MPosTrackParameter mPosTrackParameter = new MPosTrackParameter();
		mPosTrackParameter.setPanCache((byte)0x01);
		mPosTrackParameter.setTimeout((byte)0x60);
		mPosTrackParameter.setTrackKeyIndex(trackKeyIndex);
		mPosTrackParameter.setManufacturerCode((byte)0x01);
		basicReader.getTrackDataCipher(mPosTrackParameter, getTrackCipherDataListener);
	}
	/**
	 * 获取磁道明文
	 * @param index 磁道密钥索引
	 * @param  getTrackPlainDataListener 回调监听
	 */
	public void getTrackDataPlain(Byte index,GetTrackDataPlainListener getTrackPlainDataListener ){
		// Uses the same PAN cache and timeout values as getTrackDataCipher, written in decimal,
		// and sets no manufacturer code.
		MPosTrackParameter mPosTrackParameter = new MPosTrackParameter();
		mPosTrackParameter.setPanCache((byte) 1);
		mPosTrackParameter.setTimeout((byte) 96);
		mPosTrackParameter.setTrackKeyIndex(index);
		basicReader.getTrackDataPlain(mPosTrackParameter, getTrackPlainDataListener);
	}
	/**
	 * 更新固件
	 * @param filepath 固件路径
	 * @param callback 回调
	 */
	public void updateFirmware(String filepath,DownloadCallback callback){
		// The firmware file path and download callback go straight to BasicReader;
		// enterFirmwareUpdateMode is a separate call.
		basicReader.updateFirmware(filepath, callback);
	}
	/**
	 * Key pair creation is done entirely by the reader, and the result arrives only through
	 * listener.
	 */
	public void createKeyPair(CreateKeyPairListtener listener){
		basicReader.createKeyPair(listener);
	}
	/**
	 * Unlike the PIN step in startPBOC, the key index and timeout here come from the caller. The
	 * timeout is narrowed to a byte, so 60 stays 60 but 200 becomes -56. The amount string is
	 * converted with hexStringToBytes, and the card number is passed as given.
	 */
	public void inputPin(InputPinParameter inputPinParameter,InputPinListener inputPinListener ){
		MPosInputPinDataIn mposInputPinDataIn = new MPosInputPinDataIn();
		mposInputPinDataIn = MposLibUtils.createMPosInputPinDataIn((byte) 0x01, 
				inputPinParameter.getPinkeyIndex(), (byte) (int) inputPinParameter.getTimeout(), 
				StringUtil.hexStringToBytes(inputPinParameter.getAmount()), inputPinParameter.getCardNO());
		basicReader.inputPin(mposInputPinDataIn, inputPinListener);
	}
	
}

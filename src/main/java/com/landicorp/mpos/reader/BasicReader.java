/*
 * Drives a card reader through a strict request and reply cycle. Each public command method stores
 * its listener in a field, sets mCommandId to the matching command constant, builds a frame with
 * mInstructionPacker and sends it with request, or sends raw bytes with exchangeData. Replies come
 * in through processResultOnReceive, which unpacks the frame and passes it to processRespPacket.
 * That method joins SW1 and SW2 into a status word and hands any status other than 0x9000 to
 * processError. Otherwise it parses the TLV body for the command named by mCommandId and calls
 * that listener's success method. mCommandId and each listener field hold only the latest call and
 * are never cleared, so a reply is routed by whichever command was issued last, and a caller must
 * wait for one reply before starting the next command.
 */
package com.landicorp.mpos.reader;

import android.util.Log;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.model.BasicResponsePacket;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.EncryptPinData;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.M1CardAuthModel;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCandidateAID;
import com.landicorp.mpos.reader.model.MPosCapability;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeleteAIDParameter;
import com.landicorp.mpos.reader.model.MPosDeletePublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosKeyBoardData;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosQpbocReadFlowResult;
import com.landicorp.mpos.reader.model.MPosResultCode;
import com.landicorp.mpos.reader.model.MPosScreenLine;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One shared instance comes from getInstance. The routing state lives in instance fields:
 * mCommandId and the listener fields. The synchronized command methods serialise only the sending
 * step, not the wait for a reply, so interleaved commands from two threads overwrite each other's
 * routing.
 */
public class BasicReader extends AbstractReader {

	/**
	 * getDeviceInfo sets this from its code argument, and processRespPacket compares it with the
	 * one-byte FF1C value in the reply. It is static, so the most recent getDeviceInfo call on any
	 * instance decides the comparison.
	 */
	private static byte manufacturerCode;
	
	/**
	 * Before each request, mCommandId is set to one of these ids, and both processError and
	 * processRespPacket compare it against them to choose a listener. SEND_COMMAND and
	 * ENTERFIRMWAREUPDATEMODE are used by sendData and enterFirmwareUpdateMode, which send through
	 * exchangeData instead of the packer.
	 */
	public static final long SEND_COMMAND = -1L;
	public static final long ENTERFIRMWAREUPDATEMODE = -255L;
	/** 更新主密钥 */
	public static final long UPDATE_MASTERKEY = 1097548955648L;
	/** 更新128位主密钥 */
	public static final long UPDATE_MASTER_KEY128 = 280976794124288L;
	/** M1卡认证 */
	protected static final long AUTH_M1CARD_CODE = 1095485161472L;
	/** 获取随机数 */
	protected static final long GET_RANDOM_CODE = 1097532440576L;
	/** 加密PIN */
	protected static final long ENCRYPT_PIN = 1097532506112L;
	/** 增加公钥 */
	public static final long ADD_PUBLIC_KEY = 1097381052416L;

	/** 写入M1卡数据 */
	protected static final long WRITE_M1CARD_CODE = 1095485292544L;
	/** 读取M1卡数据 */
	protected static final long READ_M1CARD_CODE = 1095485227008L;
	/** 复制M1卡块数据 */
	protected static final long COPY_M1CARD_CODE = 1095485489152L;
	/** M1卡加值 */
	protected static final long ADD_M1CARD_CODE = 1095485358080L;
	/** M1卡减值 */
	protected static final long SUB_M1CARD_CODE = 1095485423616L;
	/** 激活M1卡 */
	protected static final long ACTIVE_M1CARD_CODE = 1095485095936L;
	/** M1卡下电 */
	protected static final long POWER_DOWN_M1CARD_CODE = 1095485554688L;
	
	/** 加密明文数据 */
	public static final long CIPHER_DATA_COMMAND = 280968271233024L;
	
	/** 创建密钥对 */
	public static final long CREATE_KEYPAIR_CODE = 280976794058752L;
	
	/** 明文打包并加密 */
	protected static final long PACK_AND_ECN_DATA = 1097532964864L;
	/** 重启设备 */
	public static final long RESET = 1095216660480L;
	/** 测试通讯链路 */
	public static final long TEST_COMM_LINK = 1095217053696L;
	public static final long INIT_TRANS = 1090921693184L;
	public static final long LOAD_REMOTE_KEY = 1090938470400L;
	/** 读取磁道密文 */
	public static final long GET_TRACKDATA_CIPHER = 1097532178688L;
	/** 用公钥读取磁道密文 */
	public static final long GET_TRACKDATA_CIPHER_PUBKEY = 1097532375040L;
	/** 输密 */
	public static final long INPUT_PIN = 1097532112896L;
	/** 读取电子签名 */
	protected static final long GET_SIGNATURE_DATA = 1095501873152L;
	/** 打开背光灯 */
	public static final long BACKLIGHT_ON = 1095283770112L;
	/** 关闭背光灯 */
	public static final long BACKLIGHT_OFF = 1095283769856L;
	/** 清屏 */
	public static final long CLEAR_SCREEN = 1095283770368L;
	/** 检测是否有IC卡插入 */
	public static final long CHECK_ICCARD_ON = 1095233437696L;
	/** IC卡上电 */
	public static final long POWER_UP_ICCARD = 1095250280448L;
	/** 发送APDU **/
	public static final long SEND_APDU = 1095267057664L;
	/** IC下电 */
	public static final long POWER_DOWN_ICCARD = 1095250214912L;
	/** 清屏并关闭背光灯 */
	public static final long CLEAR_SCREEN_BACKLIGHT_OFF = 1095283769344L;
	/** 设置背光亮度 */
	public static final long SET_BACKLIGHT_LEVEL = 1095283769600L;
	/** 显示 */
	public static final long DISPLAY_LINE = 1095300546560L;
	/**
	 * Id used by displayFormattedLines. It shares displayLinesListener and onDisplayLinesSucc with
	 * DISPLAY_LINE, so both display calls report through one listener and a reply cannot tell the
	 * caller which of the two produced it.
	 */
	public static final long DISPLAY_FORMAT = 1095300547072L;
	/** 蜂鸣器 */
	public static final long BEEP = 1095384432640L;
	/** 开关灯 */
	public static final long LIGHT_OFF = 1095384498177L;
	/**
	 * LightOn pairs this id with packetControlLightCmd(1). LightOff uses LIGHT_OFF with argument
	 * 0. Each has its own listener field.
	 */
	public static final long LIGHT_ON = 1095384498176L;
	/** 获取设备电量 */
	public static final long GET_DEVICE_ELECTRICITY = 1095384563712L;
	/** 等待刷卡 */
	public static final long WAITING_CARD = 1095233503232L;
	/** 加载X.509证书 */
	public static final long LOAD_X509_CERT = 1097565470720L;
	/** 读取X.509证书 */
	public static final long READ_X509_CERT = 1097565470976L;
	/** 请求RSA输密 */
	public static final long GET_RSA_PIN = 1097565536256L;
	/** 读取打印机状态 */
	public static final long GET_PRINTER_STATE = 1095401275392L;
	/** 设置打印字体 */
	public static final long SET_PRINTER_FORMAT = 1095401340928L;
	/** 打印 */
	public static final long PRINT_DATA = 1095401406464L;
	/** 打印位图 */
	public static final long PRINT_BITMAP = 1095401472000L;
	/** 复位打印机 */
	public static final long RESET_PRINTER = 1095401209856L;
	/** 读取脱机冲正数据 */
	public static final long READ_REVERSAL = 1095468318720L;
	/** 写入脱机冲正数据 */
	public static final long WRITE_REVERSAL = 1095468384256L;
	/** 清除脱机冲正数据 */
	public static final long CLEAR_REVERSAL = 1095468449792L;
	/** 添加AID指令 */
	public static final long ADD_AID = 1097380921344L;
	/** 清空AID指令 */
	public static final long CLEAR_AIDS = 1097380986880L;
	/** 删除AID */
	public static final long DELETE_AID = 1097381511168L;
	/** 删除公钥 */
	public static final long DELETE_PUBLIC_KEY = 1097381117952L;
	/** 清空公钥 */
	public static final long CLEAR_PUBLIC_KEY = 1097381183488L;
	/** 设置TLV */
	public static final long SET_TLV = 1097381249024L;
	public static final long CONFIG_USER_INTERFACE_OPTION = 1097381314560L;
	/** 下载配置DOL列表数据 */
	public static final long CONFIG_DOL = 1097381380096L;
	/** 获取DOL数据 */
	public static final long GET_DOL_DATA = 1097381445632L;
	public static final long READ_ICCARD_DOL = 280929666859008L;
	/** 开始Emv交易 */
	public static final long EMV_START = 1097381969920L;
	/** 最终应用筛选 */
	public static final long EMV_FINAL_SELECT_APPLICATION = 1097382035456L;
	/** EMV交易继续处理 */	
	public static final long EMV_CONTINUE_PROCESS = 1097382166528L;
	/** 继续交易 */	
	public static final long EMV_PROCESS = 1097382100992L;
	/** EMV处理结束 */	
	public static final long EMV_COMPLETE = 1097382232064L;
	/** 停止EMV交易 */	
	public static final long EMV_STOP = 1097382297600L;
	/** 开始QPBOC交易 */
	public static final long QPBOC_START = 1097383018496L;
	/** 读取脱机流水 */
	public static final long READ_QPBOC_OFFLINEFLOW = 1097383084032L;
	/** 删除一笔脱机流水 */
	public static final long DELETE_QPBOC_OFFLINEFLOW = 1097383149568L;
	/** 统计脱机流水笔数 */
	public static final long COUNT_QPBOC_OFFLINEFLOW = 1097383215104L;
	/** 删除全部脱机流水 */
	public static final long DELETE_ALLQPBOC_OFFLINEFLOW = 1097383280640L;
	/** 加载磁道密钥 */
	public static final long LOAD_TRACK_KEY = 1097531982080L;
	/** 加载pin密钥 */
	public static final long LOAD_PIN_KEY = 1097531982336L;
	/** 加载mac密钥 */
	public static final long LOAD_MAC_KEY = 1097531982592L;
	/**
	 * Id for loadSessionKey. Its reply carries no data and reports only through
	 * loadSessionKeyListener.
	 */
	public static final long LOAD_SESSION_KEY = 1097531982593L;
	/** 计算校验 */
	public static final long CAL_MAC = 1097532047360L;
	/** 加载主密钥 */
	public static final long LOAD_MASTERTKEY = 1097532043008L;
	/** 获取PAN密文 */
	public static final long GET_PAN_CIPHER = 1097532244224L;
	/** 获取PAN */
	public static final long GET_PAN_PLAIN = 1097532243968L;
	/**
	 * Id for getTrackDataPlain. processRespPacket sends its reply to
	 * processResult_onGetTrackPlain, which requires all three track tags.
	 */
	public static final long GET_TRACKDATA_PLAIN = 1097532178432L;
	/**
	 * These four ids drive querryKeyInfo, acquireTerminalAuthenticationData,
	 * dispatchServerAuthenticationData and acquireKeyLoadRequestData. The two acquire calls hand
	 * the raw reply body to their listeners without TLV parsing.
	 */
	public static final long QUERRY_KEY_INFO = 1097548693504L;
	public static final long ACQUIRE_TERMINAL_AUTHENTICATION_DATA = 1097548759040L;
	public static final long DISPATCH_SERVER_AUTHENTICATION_DATA = 1097548824576L;
	public static final long ACQUIRE_KEY_LOAD_REQUEST_DATA = 1097548890112L;
	/** 获取设备信息 */
	public static final long GET_DEVICE_INFO = 1095216922624L;
	/** 设置个性数据 */
	public static final long SET_TERMINAL_INFO = 1095216922625L;
	/** 获取设备能力 */
	public static final long GET_DEVICE_CAPABILITY = 1095216791552L;
	/** 设置商户参数 */
	public static final long SET_MPOS_BASICPARAM = 1095216988160L;
	/** 获取商户参数 */
	public static final long GET_MPOS_BASICPARAM = 1095216988416L;
	/** 获取时间 */
	public static final long GET_DATE_TIME = 1095216857088L;
	/** 设置时间 */
	public static final long SET_DATE_TIME = 1095216857344L;
	/** 生成二维码图像 */
	public static final long CREATE_QRCODE_IMAGE = 4287430912L;
	/**
	 * Ids for loadQrcodePubKey and getSignImage. The second one's reply is read from tag FF35.
	 */
	public static final long LOAD_QRCODE_PUBKEY = 4287430656L;
	public static final long GET_SIGN_DATA = 4279304192L;

	/** 询问键盘输入 */
	public static final long GET_KEYBOARD_KEY = 1095367655424L;
	
	/**
	 * Id for waitingCardUnplug. Its success callback carries no data.
	 */
	public static final long WAITING_CARD_UNPLUG = 1095233568768L;
	
	/**
	 * Id for waitForInputData. Its reply text is read from tag FF31 and decoded as US-ASCII.
	 */
	public static final long WAIT_INPUT_DATA = 280414153342976L;
	/**
	 * createInstructionPacker fills this when the object is built, so a subclass that overrides
	 * the factory supplies its own packer. Every command method packs through this field, and
	 * processResultOnReceive unpacks replies through the same instance.
	 */
	public BasicPacker mInstructionPacker = createInstructionPacker();
	private static final String DEBUG_TAG = "BasicReader";
	
	/**
	 * Returned by getLibVersion. It is a constant of this class and is not read from the device.
	 */
	private static final String VERSION = "1.1.0";
	
	/**
	 * Factory for mInstructionPacker. It is called from the field initializer, so it runs during
	 * construction.
	 */
	@Override
	public BasicPacker createInstructionPacker() {
		return new BasicPacker();
	}
	// 单例模式获取该对象
	public static BasicReader mBasicReader;

	/**
	 * Returns the cached instance, creating it on the first call. The method is static
	 * synchronized, so two threads cannot both construct one. If the constructor throws, the field
	 * stays null and null is returned, and the next call tries again.
	 */
	public static synchronized BasicReader getInstance() {
		if (mBasicReader != null) {
			return mBasicReader;
		}
		try {
			mBasicReader = new BasicReader();
		} catch (Exception e) {
			mBasicReader = null;
		}
		return mBasicReader;
	}
	
	public static String getLibVersion(){
		return VERSION;
	}
	
	/**
	 * Process-wide charset name, GBK unless setCharset changes it. Because it is static, a change
	 * applies to every instance and to every later getCharset call.
	 */
	private static String mCharsetName = "GBK";
    
    public static String getCharset(){
    	return mCharsetName;
    }
    
    /**
     * The name is stored as given, with no check that the platform supports it, and null is
     * accepted too.
     */
    public static void setCharset(String charset){
    	mCharsetName = charset;
    }

	/**
	 * Progress frames from the link are ignored. Only send-ok, timeout, error and receive events
	 * lead to listener callbacks.
	 */
	@Override
	public void processResultOnProgress(byte[] data) {
		
	}

	/**
	 * Link errors go through the same processError routing as device status words, so the link's
	 * own error code reaches the current command's onError.
	 */
	@Override
	public void processResultOnError(int errorcode, String errorMessage) {
		processError(errorcode);
	}

	@Override
	public void processResultOnSendOK() {
		if(isShowLog){
			Log.d(DEBUG_TAG, "Send ok");
		}
		
	}

	/**
	 * A reply timeout is reported as code 3 to the listener that belongs to mCommandId.
	 */
	@Override
	public void processResultOnTimeout() {
		processError(3);
	}

	/**
	 * Entry point for every reply frame.
	 */
	@Override
	public void processResultOnReceive(byte[] data2) {
		// A frame shorter than two bytes cannot hold SW1 and SW2, so it is reported as code 19
		// without calling the packer.
		if (data2.length < 2) {
			processError(19);
		} else {

			// A frame the packer cannot unpack is also code 19. Only an unpacked packet reaches
			// processRespPacket.
			BasicResponsePacket rsp = mInstructionPacker
					.unpacketCmd(data2);
			if (rsp == null) {
				processError(19);
			} else {
				processRespPacket(rsp);
			}
		}
	}

	/**
	 * Routes an error code to the onError of the listener that matches mCommandId, using
	 * MPosResultCode's description as the message. When that listener is null, the error is
	 * dropped without any callback.
	 */
	public void processError(int error_code) {
		if(isShowLog){
			Log.e(DEBUG_TAG, "error mCommandId=" + mCommandId);
		}
		String error_info = MPosResultCode.getDescription(error_code);
		// This check runs before the command switch. Status 0x8E11 with a cancel listener set goes
		// only to onCancelTradeSucc, whatever command is current. Without a cancel listener,
		// 0x8E11 falls through to normal routing like any other code.
		if(cancelListener!=null&&error_code==0x8E11){
			cancelListener.onCancelTradeSucc();
			return;
		}
		if (mCommandId == RESET) {
			if (resetDeviceListener != null) {
				resetDeviceListener.onError(error_code,error_info);
			}
		}else if(mCommandId == GET_DEVICE_CAPABILITY){
			if(getDeviceCapabilityListener!=null){
				getDeviceCapabilityListener.onError(error_code, error_info);
			}
		} else if (mCommandId == GET_DATE_TIME) {
			if (getDateTimeListener != null) {
				getDateTimeListener.onError(error_code,error_info);
			}
		} else if (mCommandId == SET_DATE_TIME) {
			if (setDateTimeListener != null) {
				setDateTimeListener.onError(error_code,error_info);
			}
		} else if (mCommandId == GET_DEVICE_INFO) {
			if (getDeviceInfoListener != null) {
				getDeviceInfoListener.onError(error_code, error_info);
			}
		} else if (mCommandId == SET_TERMINAL_INFO) {
			if (setTerminalInfoListener != null) {
				setTerminalInfoListener.onError(error_code,error_info);
			}
		} else if (mCommandId == TEST_COMM_LINK) {
			if (testCommunicationLinkListener != null) {
				testCommunicationLinkListener.onError(error_code, error_info);
			}
		} else if (mCommandId == CHECK_ICCARD_ON) {
			// For the IC card presence check, every error is read as "no card": the listener gets
			// onCheckICCardOnSucc(false) instead of onError, so it never sees the code.
			if (checkICCardOnListener != null) {
				checkICCardOnListener.onCheckICCardOnSucc(false);
			}
		} else if (mCommandId == WAITING_CARD) {
			if (waitingCardListener != null) {
				waitingCardListener.onError(error_code,error_info);
			}
		} else if (mCommandId == WAITING_CARD_UNPLUG) {
			if (waitingCardUnplugListener != null) {
				waitingCardUnplugListener.onError(error_code,error_info);
			}
		} else if (mCommandId == POWER_UP_ICCARD) {
			if (powerUpICCardListener != null) {
				powerUpICCardListener.onError(error_code,error_info);
			}
		} else if (mCommandId == POWER_DOWN_ICCARD) {
			if (powerDownICCardListener != null) {
				powerDownICCardListener.onError(error_code,error_info);
			}
		} else if (mCommandId == SEND_APDU) {
			if (sendAPDUListener != null) {
				sendAPDUListener.onError(error_code, error_info);
			}
		} else if (mCommandId == SET_BACKLIGHT_LEVEL) {
			if (setBackLightLevelListener != null) {
				setBackLightLevelListener.onError(error_code,error_info);
			}
		} else if (mCommandId == BACKLIGHT_OFF) {
			if (backLightOffListener != null) {
				backLightOffListener.onError(error_code,error_info);
			}
		} else if (mCommandId == BACKLIGHT_ON) {
			if (backLightOnListener != null) {
				backLightOnListener.onError(error_code,error_info);
			}
		} else if (mCommandId == CLEAR_SCREEN_BACKLIGHT_OFF) {
			if (clearScreenAndBackLightOffListener != null) {
				clearScreenAndBackLightOffListener.onError(error_code,error_info);
			}
		} else if (mCommandId == CLEAR_SCREEN) {
			if (clearScreenListener != null) {
				clearScreenListener.onError(error_code, error_info);
			}
		} else if (mCommandId == DISPLAY_LINE) {
			if (displayLinesListener != null) {
				displayLinesListener.onError(error_code,error_info);
			}
		} else if (mCommandId == DISPLAY_FORMAT) {
			if (displayLinesListener != null) {
				displayLinesListener.onError(error_code,error_info);
			}
		} else if (mCommandId == BEEP) {
			if (beepListener != null) {
				beepListener.onError(error_code,error_info);
			}
		} else if (mCommandId == LIGHT_ON) {
			if (lightOnListener != null) {
				lightOnListener.onError(error_code,error_info);
			}
		} else if (mCommandId == LIGHT_OFF) {
			if (lightOffListener != null) {
				lightOffListener.onError(error_code,error_info);
			}
		} else if (mCommandId == GET_DEVICE_ELECTRICITY) {
			if (getDeviceElectricityListener != null) {
				getDeviceElectricityListener.onError(error_code,error_info);
			}
		} else if(mCommandId== RESET_PRINTER){
			
		}else if(mCommandId == LOAD_X509_CERT){
			if(loadX509CrtListener != null){
				loadX509CrtListener.onError(error_code,error_info);
			}
			
		}else if(mCommandId == GET_RSA_PIN){
			if(requestRSAPinListener != null){
				requestRSAPinListener.onError(error_code,error_info);
			}
			
		}
		else if(mCommandId == GET_PRINTER_STATE){
			if(getPrintStateListener != null){
				getPrintStateListener.onError(error_code,error_info);
			}
		}else if(mCommandId==SET_PRINTER_FORMAT){
			
		}else if(mCommandId ==PRINT_DATA){
			if(printListener != null){
				printListener.onError(error_code,error_info);
			}
		}else if(mCommandId==PRINT_BITMAP){
			
		}else if(mCommandId ==WRITE_REVERSAL){
			if(writeReversalListener != null){
				writeReversalListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==READ_REVERSAL){
			if(readReversalListener != null){
				readReversalListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==CLEAR_REVERSAL){
			if(clearReversalListener != null){
				clearReversalListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==ADD_AID){
			if(addAidListener != null){
				addAidListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==CLEAR_AIDS){
			if(clearAidsListener != null){
				clearAidsListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==DELETE_AID){
			if(deleteAidListener != null){
				deleteAidListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==ADD_PUBLIC_KEY){
			// The plain-key listener is checked first. The cipher overload clears the plain
			// listener, so after a cipher add the cipher listener is used.
			if(addPubKeyListener != null){
				addPubKeyListener.onError(error_code,error_info);
			}else if(addPubKeyCipherListener != null){
				addPubKeyCipherListener.onError(error_code, error_info);
			}
		}else if(mCommandId ==DELETE_PUBLIC_KEY){
			if(deletePubKeyListener != null){
				deletePubKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==CLEAR_PUBLIC_KEY){
			if(clearPubKeysListener != null){
				clearPubKeysListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==SET_TLV){
			if(setTLVListener != null){
				setTLVListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==CONFIG_DOL){
			if(configDolListener != null){
				configDolListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==GET_DOL_DATA){
			if(getDolDataListener != null){
				getDolDataListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_START){
			if(startEmvTradeListener != null){
				startEmvTradeListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_FINAL_SELECT_APPLICATION){
			if(finalSelectListener != null){
				finalSelectListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_PROCESS){
			if(eMVProcessListener != null){
				eMVProcessListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_CONTINUE_PROCESS){
			if(eMVContinueTradeListener != null){
				eMVContinueTradeListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_COMPLETE){
			if(eMVCompleteListener != null){
				eMVCompleteListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==EMV_STOP){
			if(eMVStopListener != null){
				eMVStopListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==LOAD_TRACK_KEY){
			if(loadTrackKeyListener != null){
				loadTrackKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==LOAD_PIN_KEY){
			if(loadPinKeyListener != null){
				loadPinKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==LOAD_MAC_KEY){
			if(loadMacKeyListener != null){
				loadMacKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==LOAD_SESSION_KEY){
			if(loadSessionKeyListener != null){
				loadSessionKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==CAL_MAC){
			if(calcMacListener != null){
				calcMacListener.onError(error_code, error_info);
			}
		}else if(mCommandId ==INPUT_PIN ){
			if(inputPinListener != null){
				inputPinListener.onError(error_code,error_info);
			}
		}else if(mCommandId == GET_TRACKDATA_CIPHER){
			if(getTrackDataCipherListener != null){
				getTrackDataCipherListener.onError(error_code,error_info);
			}
		}else if(mCommandId == GET_TRACKDATA_PLAIN){
			if(getTrackDataPlainListener != null){
				getTrackDataPlainListener.onError(error_code, error_info);
			}
		}
		
		else if(mCommandId ==GET_PAN_CIPHER){
			if(getPANCipherListener != null){
				getPANCipherListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==GET_PAN_PLAIN){
			if(getPANListener != null){
				getPANListener.onError(error_code,error_info);
			}
		}else if(mCommandId == QUERRY_KEY_INFO){
			if(querryKeyInfoListener != null){
				querryKeyInfoListener.onError(error_code,error_info);
			}
		}else if(mCommandId ==ACQUIRE_TERMINAL_AUTHENTICATION_DATA){
			if(acquireTerminalAuthenDataListener!=null){
				acquireTerminalAuthenDataListener.onError(error_code, error_info);
			}
		}else if(mCommandId ==DISPATCH_SERVER_AUTHENTICATION_DATA){
			if(dispatchServerAuthenDataListener!=null){
				dispatchServerAuthenDataListener.onError(error_code, error_info);
			}
		}else if(mCommandId == ACQUIRE_KEY_LOAD_REQUEST_DATA){
			if(acquireKeyLoadRequestDataListener!=null){
				acquireKeyLoadRequestDataListener.onError(error_code, error_info);
			}
		}else if(mCommandId == UPDATE_MASTERKEY){
			if(updateMasterKeyListener!=null){
				updateMasterKeyListener.onError(error_code, error_info);
			}
		}else if(mCommandId ==LOAD_MASTERTKEY){
			if(loadMasterKeyListener != null){
				loadMasterKeyListener.onError(error_code,error_info);
			}
		}else if(mCommandId == ENTERFIRMWAREUPDATEMODE){
			if(enterFirmwareUpdateModeListener!=null){
				enterFirmwareUpdateModeListener.onError(error_code, error_info);
			}
		}else if(mCommandId==GET_KEYBOARD_KEY){//设备键盘输入
			if(keyBoardInputListener!=null)
			{
				keyBoardInputListener.onError(error_code,error_info);
			}
		}else if(mCommandId==GET_KEYBOARD_KEY){
			if(keyBoardInputListener!=null)
			{
				keyBoardInputListener.onError(error_code,error_info);
			}
		}else if(mCommandId==GET_MPOS_BASICPARAM){
			if(getTraceNOListener!=null)
			{
				getTraceNOListener.onError(error_code,error_info);
			}else if(getTaximeterDataListener!=null){
				getTaximeterDataListener.onError(error_code, error_info);
			}
		}
		else if(mCommandId==SET_MPOS_BASICPARAM){
			if(setTraceNOListener!=null)
			{
				setTraceNOListener.onError(error_code,error_info);
			}
		}else if(mCommandId == QPBOC_START){
			if (qpbocStartListener != null) {
				qpbocStartListener.onError(error_code,
						error_info);
			}
		}else if(mCommandId == READ_QPBOC_OFFLINEFLOW){
			if(readOfflineFlowListener!=null){
				readOfflineFlowListener.onError(error_code, error_info);
			}
		}else if(mCommandId == DELETE_QPBOC_OFFLINEFLOW){
			if(deleteOfflineFlowListener!=null){
				deleteOfflineFlowListener.onError(error_code, error_info);
			}
		}else if(mCommandId == DELETE_ALLQPBOC_OFFLINEFLOW){
			if(deleteAllOfflineFlow!=null){
				deleteAllOfflineFlow.onError(error_code, error_info);
			}
		}else if(mCommandId == COUNT_QPBOC_OFFLINEFLOW){
			if(getOfflineFlowNum!=null){
				getOfflineFlowNum.onError(error_code, error_info);
			}
		}else if(mCommandId ==CREATE_KEYPAIR_CODE){
			if(createKeyPairListtener!=null){
				createKeyPairListtener.onError(error_code, error_info);
			}
		}else if(mCommandId == UPDATE_MASTER_KEY128){
			if(updateMasterKeyListener!=null){
				updateMasterKeyListener.onError(error_code, error_info);
			}
		}
		
		else if(mCommandId == CIPHER_DATA_COMMAND){
			if(getCipherDataListener!=null){ 
				getCipherDataListener.onError(error_code, error_info);
			}
		}
		else if(mCommandId == WAIT_INPUT_DATA){
			if(waitForInputDataListener!=null){
				waitForInputDataListener.onError(error_code, error_info);
			}
		}
		else if(mCommandId==SEND_COMMAND){
			if(sendCommandListnener != null)
				sendCommandListnener.onError(error_code, error_info);
		}
		else if(mCommandId == LOAD_QRCODE_PUBKEY){
			if(loadQrCodePublicKeyListener!=null){
				loadQrCodePublicKeyListener.onError(error_code, error_info);
			}
		}else if(mCommandId == CREATE_QRCODE_IMAGE){
			if(createQrCodeImageListener!=null){
				createQrCodeImageListener.onError(error_code, error_info);
			}
		}else if(mCommandId == GET_SIGN_DATA){
			if(getSignImageListener!=null){
				getSignImageListener.onError(error_code, error_info);
			}
		}else if(mCommandId==GET_SIGNATURE_DATA){
			if(getSignatureDataListener != null){
				getSignatureDataListener.onError(error_code, error_info);
			}
		}
		else if(mCommandId == GET_RANDOM_CODE){
			if(getRandomCodeListener != null){
				getRandomCodeListener.onError(error_code, error_info);
			}
			
		}else if(mCommandId == ENCRYPT_PIN){
			if(encryptPinDataListener != null){
				encryptPinDataListener.onError(error_code, error_info);
			}
		}
		else if(mCommandId == ACTIVE_M1CARD_CODE)
		{
			if(activeM1CardListener!=null){
				activeM1CardListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == AUTH_M1CARD_CODE)
		{
			if(authM1CardListener!=null){
				authM1CardListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == READ_M1CARD_CODE)
		{
			if(readM1CardDataListener!=null){
				readM1CardDataListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == WRITE_M1CARD_CODE)
		{
			if(writeM1CardDataListener!=null){
				writeM1CardDataListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == ADD_M1CARD_CODE)
		{
			if(addDataToM1CardListener!=null){
				addDataToM1CardListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == SUB_M1CARD_CODE)
		{
			if(subDataFromM1CardListener!=null){
				subDataFromM1CardListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId == COPY_M1CARD_CODE)
		{
			if(copyDataFromM1CardListener!=null){
				copyDataFromM1CardListener.onError(error_code, error_info);
			}			
		}
		else if(mCommandId==POWER_DOWN_M1CARD_CODE)
		{
			if(powerOffW1CardListener!=null){
				powerOffW1CardListener.onError(error_code, error_info);
			}
		}
		
	}
	/**
	 * Turns an unpacked reply into exactly one routing decision: the error path when the status
	 * word is not 0x9000, the per-command parser otherwise.
	 */
	public void processRespPacket(BasicResponsePacket basicResp) {

		if(isShowLog){
			Log.e(DEBUG_TAG, "SW1:" + Integer.toHexString(basicResp.getSw1() & 0xFF)
					+ " SW2:" + Integer.toHexString(basicResp.getSw2() & 0xFF));
		}
		
		// Each status byte is masked to 0..255 before combining. SW1 0x90 is the signed byte -112,
		// and masking gives 144, so 144*256+0 = 36864 = 0x9000. SW1 0x8E and SW2 0x11 give 0x8E11.
		int code = (basicResp.getSw1() & 0xFF) * 256
				+ (basicResp.getSw2() & 0xFF);

		// The whole status word, not a fixed code, becomes the error code. Device statuses such as
		// 0x8E11 therefore reach processError, and the listeners, unchanged.
		if (code != 0x9000) {
			processError(code);
		} else {
			if(isShowLog){
				Log.e("BasicReader", "mCommandId=" + mCommandId);	
			}
			
			if (mCommandId == RESET) {
				if (resetDeviceListener != null) {
					resetDeviceListener.onResetDeviceSucc();
				}
			}else if(mCommandId == GET_DEVICE_CAPABILITY){
				// Capability parsing is done in processResult_onGetDeviceCapability, which
				// requires tag FF2F.
				processResult_onGetDeviceCapability(basicResp.getData());
			} else if (mCommandId == GET_DATE_TIME) {
				if (getDateTimeListener != null) {
					try {
						// The date-time reply body is decoded directly as US-ASCII with no TLV
						// parsing. Its format is whatever the device sends.
						String currentDateTime = new String(basicResp.getData(), "US-ASCII");
						getDateTimeListener
								.onGetDateTimeSucc(currentDateTime);
					} catch (UnsupportedEncodingException e) {
						// US-ASCII is a charset every Java platform must support, so this branch
						// only maps an unexpected decoding failure to code 19.
						e.printStackTrace();
						getDateTimeListener.onError(
								19, MPosResultCode.getDescription(19));
					}
				}
			} else if (mCommandId == SET_DATE_TIME) {
				if (setDateTimeListener != null) {
					setDateTimeListener.onSetDateTimeSucc();
				}
			} else if (mCommandId == GET_DEVICE_INFO) {
				if (getDeviceInfoListener != null) {
					// A reported manufacturer code must equal the byte passed to getDeviceInfo. If
					// FF1C is missing or not exactly one byte, manufacturerCode stays null and the
					// check is skipped.
					MPosDeviceInfo deviceInfo = processResult_onGetDeviceInfo(basicResp.getData());
					if(deviceInfo.manufacturerCode==null){
						getDeviceInfoListener.onGetDeviceInfoSucc(deviceInfo);
					}else{
						// Example: getDeviceInfo was called with 0x01 and the reply has FF1C =
						// 0x02. The listener gets onError(2, ...) instead of the info. With FF1C =
						// 0x01 it gets onGetDeviceInfoSucc.
						if(deviceInfo.manufacturerCode!=null&&deviceInfo.manufacturerCode.byteValue()==manufacturerCode){
							getDeviceInfoListener.onGetDeviceInfoSucc(deviceInfo);
						}else{
							getDeviceInfoListener.onError(2, "厂商代码错");
						}
					}
					
				}
			} else if (mCommandId == SET_TERMINAL_INFO) {
				if (setTerminalInfoListener != null) {
					setTerminalInfoListener.onSetTerminalInfoSucc();
				}
			} else if (mCommandId == TEST_COMM_LINK) {
				if (testCommunicationLinkListener != null) {
					testCommunicationLinkListener
							.onTestCommunicationLinkSucc();
				}
			} else if (mCommandId == CHECK_ICCARD_ON) {
				if (checkICCardOnListener != null) {
					checkICCardOnListener.onCheckICCardOnSucc(true);
				}
			} else if (mCommandId == WAITING_CARD) {
				if (waitingCardListener != null) {
					if(basicResp.getData() != null){
						// The card type comes from tag FF4E, which must be exactly one byte long.
						// Any other length is code 19.
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF4E");
						if(bertlv != null){
							if(bertlv.getLength() != 1){
								waitingCardListener.onError(19, MPosResultCode.getDescription(19));
							}else{
								// 0x01 means magnetic stripe, 0x02 IC card and 0x04 RF card. Any
								// other byte is code 19.
								byte data = bertlv.getValueBytes()[0];
								if(data == 0x02){
									waitingCardListener.onWaitingCardSucc(BasicReaderListeners.CardType.IC_CARD);
								}else if(data == 0x01){
									waitingCardListener.onWaitingCardSucc(BasicReaderListeners.CardType.MAGNETIC_CARD);
								}else if(data == 0x04){
									waitingCardListener.onWaitingCardSucc(BasicReaderListeners.CardType.RF_CARD);
								}else{//FF4E域的数据除了0x02,0x01,0x04之外，都认为是失败
									waitingCardListener.onError(19, MPosResultCode.getDescription(19));
								}	
							}
						}else{
							waitingCardListener.onError(19, MPosResultCode.getDescription(19));
							processError(19);
						}
					}else{
						processError(19);
					}
				}
			} else if (mCommandId == WAITING_CARD_UNPLUG) {
				if (waitingCardUnplugListener != null) {
					waitingCardUnplugListener.onWaitingCardUnplugSucc();
				}
			} else if (mCommandId == POWER_UP_ICCARD) {
				if (powerUpICCardListener != null) {
					// The value of tag FF4F is passed on as a hex string. A reply with no body
					// still succeeds, with an empty string.
					String data = "";
					if(basicResp.getData() != null){
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF4F");
						data = ByteUtils.byte2hex(bertlv.getValueBytes());
					}
					powerUpICCardListener.onPowerUpICCardSucc(data);
				}
			} else if (mCommandId == POWER_DOWN_ICCARD) {
				if (powerDownICCardListener != null) {
					powerDownICCardListener.onPowerDownICCardSucc();
				}
			} else if (mCommandId == SEND_APDU) {
				if (sendAPDUListener != null) {
					// The card's answer to the APDU is the raw value of FF4D. A reply with no body
					// is code 19.
					if(basicResp.getData() != null){
						Hashtable<String,BERTLV> hashtable= TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF4D");
						sendAPDUListener.onSendAPDUSucc(bertlv.getValueBytes());
					}else{
						processError(19);
					}
				}
			} else if (mCommandId == SET_BACKLIGHT_LEVEL) {
				if (setBackLightLevelListener != null) {
					setBackLightLevelListener.onSetBackLightLevelSucc();
				}
			} else if (mCommandId == BACKLIGHT_OFF) {
				if (backLightOffListener != null) {
					backLightOffListener.onBackLightOffSucc();
				}
			} else if (mCommandId == BACKLIGHT_ON) {
				if (backLightOnListener != null) {
					backLightOnListener.onBackLightOnSucc();
				}
			} else if (mCommandId == CLEAR_SCREEN_BACKLIGHT_OFF) {
				if (clearScreenAndBackLightOffListener != null) {
					clearScreenAndBackLightOffListener
							.onClearScreenAndBackLightOffSucc();
				}
			} else if (mCommandId == CLEAR_SCREEN) {
				if (clearScreenListener != null) {
					clearScreenListener.onClearScreenSucc();
				}
			} else if (mCommandId == DISPLAY_LINE) {
				if (displayLinesListener != null) {
					displayLinesListener.onDisplayLinesSucc();
				}
			} else if (mCommandId == DISPLAY_FORMAT) {
				if (displayLinesListener != null) {
					displayLinesListener.onDisplayLinesSucc();
				}
			} else if (mCommandId == BEEP) {
				if (beepListener != null) {
					beepListener.onBeepSucc();
				}
			} else if (mCommandId == LIGHT_ON) {
				if (lightOnListener != null) {
					lightOnListener.onLightOnSucc();
				}
			} else if (mCommandId == LIGHT_OFF) {
				if (lightOffListener != null) {
					lightOffListener.onLightOffSucc();
				}
			}else if(mCommandId==GET_KEYBOARD_KEY){//设备键盘输入
				if(keyBoardInputListener!=null){
					byte[] data = basicResp.getData();
					MPosKeyBoardData returnData=new MPosKeyBoardData();
					//0x0D 接收到确认键	  		0x1B  接收到取消键	 其它  接收到超时 
					if(data!=null){
						Hashtable<String, BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF31");
						// The key decision reads the first byte of the FF31 value (or of the response
						// data when FF31 is absent): 0x0D is confirm, 0x1B is cancel, and anything
						// else is taken as timeout.
						byte[] keyData = (bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length>0)?bertlv.getValueBytes():data;
						if(keyData[0]==0x0d){
							returnData.setInputConfirm(true);
						}else if(keyData[0]==0x1b){
							returnData.setInputCancle(true);
						}else{
							returnData.setTimeOut(true);
						}
						keyBoardInputListener.onGetDeviceKeyBoardSucc(returnData);
						
					}else{
						// A keyboard reply with no body is reported as an error, not as a timeout.
						processError(19);
					}
				}
			}else if (mCommandId == GET_MPOS_BASICPARAM) {
				// GET_MPOS_BASICPARAM serves both getTraceNO and getTaximeterData. FF02 is the
				// trace number and FF2D the batch number. FF52, FF51 and FF53 are the merchant
				// name, merchant number and terminal number. All of these are decoded as US-ASCII,
				// with missing tags giving empty strings. DF01 is kept as raw bytes.
				byte[] data = basicResp.getData();
				String batchnumber="";
				try {
					if (data!=null) {
						Hashtable<String, BERTLV> hashtable= TlvUtils.parseTLV(basicResp.getData());
						BERTLV	BTracetno=hashtable.get("FF02");
						BERTLV	Bbatchno=hashtable.get("FF2D");
						BERTLV BMerchantName=hashtable.get("FF52");
						BERTLV BMID=hashtable.get("FF51");
						BERTLV BTID=hashtable.get("FF53");
						BERTLV BTort=hashtable.get("DF01"); 
						String traceno="";
						String userDataStr="";
						// The user-data string is the trace number alone, or batch plus trace when
						// FF2D is present. For example, batch "000001" and trace "000123" give
						// "000001000123".
						if (BTracetno!=null) {
							traceno = new String(BTracetno.getValueBytes(),"US-ASCII");
							userDataStr = traceno;
						}
						if (Bbatchno!=null) {
							batchnumber=new String(Bbatchno.getValueBytes(),"US-ASCII");
							userDataStr = batchnumber+traceno;
						}
						String merchantName = BMerchantName!=null ? new String(BMerchantName.getValueBytes(), "US-ASCII") : "";
						String mid = BMID!=null ? new String(BMID.getValueBytes(), "US-ASCII") : "";
						String tid = BTID!=null ? new String(BTID.getValueBytes(), "US-ASCII") : "";
						byte[] tort=null;
						if(BTort!=null){
							tort=BTort.getValueBytes();
						}
						byte[] tl_uordata=tort;
						if(BTort!=null){
							tl_uordata=BTort.getValueBytes();
						}
						
						UserData tl_data=new UserData();
						tl_data.setBatchNo(batchnumber);
						tl_data.setTraceNo(traceno);
						tl_data.setMerchantNo(mid);
						tl_data.setMerchantName(merchantName);
						tl_data.setTaximeterData(tl_uordata);
						tl_data.setTerminalNo(tid);
						// The taximeter listener, if set, gets the full UserData first, and then
						// getTraceNOListener gets the joined string. Any exception from parsing or
						// from either callback is caught by the empty catch below, so no error
						// callback follows it.
						if(getTaximeterDataListener!=null){
							getTaximeterDataListener.onGetTaximeterDataSucc(tl_data);
						}
						
						getTraceNOListener.onGetUserDataSucc(userDataStr);
					} else {
						processError(19);
					}
				
				}catch (Exception e) {
				}
								
			}else if (mCommandId==SET_MPOS_BASICPARAM) {
				if (setTraceNOListener!=null) {
					setTraceNOListener.onSetUserDataSucc();
				}
			}else if(mCommandId == GET_RANDOM_CODE){
				if(getRandomCodeListener != null){
					if(basicResp.getData() != null){
						Hashtable<String, BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						
						String randomNumber = "";
						// A missing FF40 still counts as success and yields an empty string. Only
						// a reply with no body at all is an error, reported here directly rather
						// than through processError.
						if(hashtable != null && hashtable.containsKey("FF40")){
							randomNumber = ByteUtils.byte2hex(hashtable.get("FF40").getValueBytes());
						}
						getRandomCodeListener.onGetRandomCodeSucc(randomNumber);
					}else{
						getRandomCodeListener.onError(19, "tlv解析错误");
					}
				}
			}else if(mCommandId == ENCRYPT_PIN){
				if(encryptPinDataListener != null){
					if(basicResp.getData() != null){
						Hashtable<String, BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						
						String pinData = "";
						// The encrypted PIN follows the same rule: a missing FF07 gives an empty
						// string, and a reply with no body gives code 19.
						if(hashtable != null && hashtable.containsKey("FF07")){
							pinData = ByteUtils.byte2hex(hashtable.get("FF07").getValueBytes());
						}
						encryptPinDataListener.onEncryptPinSucc(pinData);
					}else{
						encryptPinDataListener.onError(19, "tlv解析错误");
					}
				}
			}
			else if(mCommandId == ADD_AID){
				if(addAidListener != null){
					addAidListener.onAddAidSucc();
				}
			}else if(mCommandId == CLEAR_AIDS){
				if(clearAidsListener != null){
					clearAidsListener.onClearAidsSucc();
				}
			}else if(mCommandId == DELETE_AID){
				if(deleteAidListener != null){
					deleteAidListener.onDeleteAidSucc();
				}
			}else if(mCommandId == ADD_PUBLIC_KEY){
				// Success uses the same priority as the error branch. The cipher form passes the
				// raw value of FF36, or null when FF36 is absent.
				if(addPubKeyListener != null){
					addPubKeyListener.onAddPubKeySucc();
				}else if(addPubKeyCipherListener != null){
					Hashtable<String, BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
					BERTLV bertlv = hashtable.get("FF36");
					addPubKeyCipherListener.onAddPubKeyCipherSucc(bertlv!= null?bertlv.getValueBytes():null);
				}
			}else if(mCommandId == DELETE_PUBLIC_KEY){
				if(deletePubKeyListener != null){
					deletePubKeyListener.onDeletePubKeySucc();
				}
			}else if(mCommandId == CLEAR_PUBLIC_KEY){
				if(clearPubKeysListener != null){
					clearPubKeysListener.onClearPubKeysSucc();
				}
			}else if(mCommandId == SET_TLV){
				if(setTLVListener != null){
					setTLVListener.onSetTLVSucc();
				}
			}else if(mCommandId == CONFIG_DOL){
				if(configDolListener != null){
					configDolListener.onConfigDolSucc();
				}
			}else if(mCommandId == GET_DOL_DATA){
				if(getDolDataListener != null){
					// DOL data is handed to the listener as the raw reply body, without parsing.
					getDolDataListener.onGetDolDataSucc(basicResp.getData());
				}
			}else if(mCommandId == QPBOC_START){
				if (qpbocStartListener != null) {
					if(basicResp.getData()==null){
						processError(19);
					}else{
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						// The QPBOC outcome is the single byte of FF71: 0x00 offline approve, 0x01
						// offline refuse, 0x02 go online, 0xFD TURN_PAYOFF, 0xFF FAILURE. A
						// missing tag, a length other than one or any other byte gives code 19.
						BERTLV bertlv = hashtable.get("FF71");
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							if(bertlv.getValueBytes()[0] == 0x00){
								qpbocStartListener.onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade.OFFLINE_APPROVE);
							}else if(bertlv.getValueBytes()[0] == 0x01){
								qpbocStartListener.onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade.OFFLINE_REFUSE);
							}else if(bertlv.getValueBytes()[0] == 0x02){
								qpbocStartListener.onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade.TURN_ONLINE);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFD){
								qpbocStartListener.onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade.TURN_PAYOFF);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								qpbocStartListener.onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade.FAILURE);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								processError(21);
							}else{
								processError(19);
							}
							
						}else{
							processError(19);
						}
					}
				}
			}else if(mCommandId == EMV_START){
				if(startEmvTradeListener != null){
					MPosSelectApplicationResult result = new MPosSelectApplicationResult();
					if(basicResp.getData()==null){
						processError(19);
					}else{
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF71");
						// FF71 must be one byte long. 0xFE reports IC fallback, 0xFF reports code
						// 21 and any other byte code 19. The AID list in the result is always set
						// to null on this path.
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							if(bertlv.getValueBytes()[0] == (byte)0xA0){
								// On 0xA0, the number of tags decides: FF71 alone means selection
								// is complete, and any extra tag in the reply means SELECT_MANUAL.
								if(hashtable.keySet().size()==1){
									result.setResult(MPosSelectApplicationResult.SelectApplication.SELECT_COMPLETE);
									result.setAids(null);
								}else{
									result.setResult(MPosSelectApplicationResult.SelectApplication.SELECT_MANUAL);
									result.setAids(null);
								}
								startEmvTradeListener.onStartEmvTradeSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFE){
								result.setResult(MPosSelectApplicationResult.SelectApplication.IC_CARD_FALLBACK);
								result.setAids(null);
								startEmvTradeListener.onStartEmvTradeSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								processError(21);
							}else{
								processError(19);
							}
							
						}else{
							processError(19);
						}
					
					}
				}
			}
			else if(mCommandId == EMV_FINAL_SELECT_APPLICATION){
				if(finalSelectListener != null){
					MPosSelectApplicationResult result = new MPosSelectApplicationResult();
					if(basicResp.getData()==null){
						processError(19);
					}else{
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF71");
						// Final selection reads FF71 by the same rules as EMV_START but reports
						// through finalSelectListener.
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							if(bertlv.getValueBytes()[0] == (byte)0xA0){
								if(hashtable.keySet().size()==1){
									result.setResult(MPosSelectApplicationResult.SelectApplication.SELECT_COMPLETE);
									result.setAids(null);
								}else{
									result.setResult(MPosSelectApplicationResult.SelectApplication.SELECT_MANUAL);
									result.setAids(null);
								}
								finalSelectListener.onFinalSelectSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFE){
								result.setResult(MPosSelectApplicationResult.SelectApplication.IC_CARD_FALLBACK);
								result.setAids(null);
								finalSelectListener.onFinalSelectSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								processError(21);
							}else{
								processError(19);
							}
							
						}else{
							processError(19);
						}
					
					}
				}
			}else if(mCommandId == EMV_PROCESS){
				if(eMVProcessListener != null){
					MPosEMVProcessResult result = new MPosEMVProcessResult();
					if(basicResp.getData()==null){
						processError(19);
					}else{
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF71");
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							if(bertlv.getValueBytes()[0] == (byte)0xA0){
								if(basicResp.getData()==null){
									processError(19);
								}else{
									BERTLV authtype = hashtable.get("FF6C");
									MPosEMVProcessResult.CardHolderAuthentication authentication=null; 
									// FF6C maps 0x00 no online PIN, 0x01 online PIN, 0x02 offline
									// PIN, 0x05 credential check. Other values report code 19 and
									// no success callback follows.
									if(authtype!=null&&authtype.getValueBytes()!=null&&authtype.getValueBytes().length == 1){
										if(authtype.getValueBytes()[0] == (byte)0x00){
											authentication = MPosEMVProcessResult.CardHolderAuthentication.WITHOUT_ONLINE_PIN;
										}else if(authtype.getValueBytes()[0] == (byte)0x01){
											authentication = MPosEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH;
										}else if(authtype.getValueBytes()[0] == (byte)0x02){
											authentication = MPosEMVProcessResult.CardHolderAuthentication.OFFLINE_PIN_AUTH;
										}else if(authtype.getValueBytes()[0] == (byte)0x05){
											authentication = MPosEMVProcessResult.CardHolderAuthentication.CREDENTIAL_AUTH;
										}else{
											processError(19);
											return;
										}
										
									}else{
										processError(19);
										return;
									}		
									
									// After a valid FF6C, the PAN tag FF03 is required and decoded
									// as US-ASCII. Track 2 (57), holder name (5F20), expiry (5F24)
									// and PAN serial (5F34) are optional and decoded as GBK. A
									// failure on an optional tag only leaves that field unset.
									BERTLV pan = hashtable.get("FF03");
									BERTLV track2 = hashtable.get("57");
									String panStr = null;
									if(track2!=null&&track2.getValueBytes()!=null){
										try {
											String track2Str = new String(track2.getValueBytes(), "gbk");
											result.setTrack2(track2Str);
										} catch (Exception e) {
										}
									}
									BERTLV cardHolderName=hashtable.get("5F20");
									if(cardHolderName!=null&&cardHolderName.getValueBytes()!=null){
										String cardName=null;
										try {
											cardName = new String(cardHolderName.getValueBytes(), "gbk");
											result.setCardHolderName(cardName);
										} catch (Exception e) {
										}
											
									}
									BERTLV date		=hashtable.get("5F24");
									if(date!=null&&date.getValueBytes()!=null){
										String dateStr=null;
										try {
											dateStr = new String(date.getValueBytes(), "gbk");
											if(dateStr!=null){
												// Only the first four characters of 5F24 are kept,
												// so "251231" becomes "2512". A value shorter than
												// four characters throws inside the try, and the
												// expiry stays unset.
												dateStr=dateStr.substring(0, 4);
											}
											result.setExpireData(dateStr);
										} catch (Exception e) {
										}
										
									}
									BERTLV panserial=hashtable.get("5F34");// 卡序列号
									if(panserial!=null&&panserial.getValueBytes()!=null){
										String pan34Str=null;
										try {
											pan34Str = new String(panserial.getValueBytes(), "gbk");
											result.setPanSerial(pan34Str);
										} catch (Exception e) {
										}
										
									}				
									// A missing PAN ends the step with code 19, even when every
									// optional field parsed.
									if(pan==null){
										processError(19);
										return;
									}else{
										try {
											panStr = new String(pan.getValueBytes(),"US-ASCII");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
											processError(19);
											return;
										}
									}
									result.setAuthentication(authentication);
									result.setPan(panStr);
									eMVProcessListener.onEMVProcessSucc(result);
								}
								
							}else if(bertlv.getValueBytes()[0] == (byte)0xFE){
								// On 0xFE the result carries only IC_FALL_BACK. No PAN or track
								// data is filled in.
								result.setAuthentication(MPosEMVProcessResult.CardHolderAuthentication.IC_FALL_BACK);
								eMVProcessListener.onEMVProcessSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								processError(21);
							}else{
								processError(19);
							}
							
						}else{
							processError(19);
						}
					
					}
				}
			}else if(mCommandId == EMV_CONTINUE_PROCESS){
				if(eMVContinueTradeListener != null){
					MPosEMVContinueTradeResult result = new MPosEMVContinueTradeResult();
					if(basicResp.getData()==null){
						processError(19);
					}else{
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF71");
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							if(bertlv.getValueBytes()[0] == (byte)0x00){
								MPosEMVContinueTradeResult.EMVContinueTradeOption option = MPosEMVContinueTradeResult.EMVContinueTradeOption.APPROVE;
								// Approve and online request both require FF56.
								BERTLV dol  = hashtable.get("FF56");
								if(dol!=null&&dol.getValueBytes()!=null){
									// realDol is the FF56 value without its first byte, while
									// dolWithTag keeps the whole value. For example, {0x01, 0x9F,
									// 0x26} gives a realDol of length 3-1 = 2, namely {0x9F,
									// 0x26}.
									byte[] realDol = new byte[dol.getValueBytes().length-1];
									System.arraycopy(dol.getValueBytes(), 1, realDol, 0, dol.getValueBytes().length-1);
									result.setOption(option);
									result.setDolWithTag(dol.getValueBytes());
									result.setDol(realDol);									
									eMVContinueTradeListener.onEMVContinueTradeSucc(result);
								}else{
									processError(19);
								}
								
							}else if(bertlv.getValueBytes()[0] == (byte)0x01){
								// A denial carries no DOL; only the option is set.
								MPosEMVContinueTradeResult.EMVContinueTradeOption option = MPosEMVContinueTradeResult.EMVContinueTradeOption.DENIAL;
								result.setOption(option);
								eMVContinueTradeListener.onEMVContinueTradeSucc(result);
							}else if(bertlv.getValueBytes()[0] == (byte)0x02){
								MPosEMVContinueTradeResult.EMVContinueTradeOption option = MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST;
								BERTLV dol  = hashtable.get("FF56");
								if(dol!=null&&dol.getValueBytes()!=null){
									byte[] realDol = new byte[dol.getValueBytes().length-1];
									System.arraycopy(dol.getValueBytes(), 1, realDol, 0, dol.getValueBytes().length-1);
									result.setOption(option);
									result.setDol(realDol);
									result.setDolWithTag(dol.getValueBytes());
									eMVContinueTradeListener.onEMVContinueTradeSucc(result);
								}else{
									processError(19);
								}
							}else if(bertlv.getValueBytes()[0] == (byte)0xA0){
								processError(19);
							}else if(bertlv.getValueBytes()[0] == (byte)0xFF){
								processError(21);
							}else{
								processError(19);
							}
							
						}else{
							processError(19);
						}
					
					}
				}
			}else if(mCommandId == EMV_COMPLETE){
				if(eMVCompleteListener != null){
					MPosEMVCompleteResult result = new MPosEMVCompleteResult();
					if(basicResp.getData()!=null){
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						BERTLV bertlv = hashtable.get("FF71");
						if(bertlv!=null&&bertlv.getValueBytes()!=null&&bertlv.getValueBytes().length == 1){
							// Approve (0x00) and denial (0x01) each require FF56 and split it the
							// same way as EMV_CONTINUE_PROCESS.
							if(bertlv.getValueBytes()[0] == (byte)0x00){
								MPosEMVCompleteResult.AC acType = MPosEMVCompleteResult.AC.AC_APPROVE;
								BERTLV dol  = hashtable.get("FF56");
								if(dol!=null&&dol.getValueBytes()!=null){
									byte[] realDol = new byte[dol.getValueBytes().length-1];
									System.arraycopy(dol.getValueBytes(), 1, realDol, 0, dol.getValueBytes().length-1);
									result.setAc(acType);
									result.setResponDOL(realDol);		
									result.setResponDOLWithTag(dol.getValueBytes());
									eMVCompleteListener.onEMVCompleteSucc(result);
								}else{
									processError(19);
								}
								
							}else if(bertlv.getValueBytes()[0] == (byte)0x01){
								MPosEMVCompleteResult.AC acType = MPosEMVCompleteResult.AC.AC_DENIAL;
								BERTLV dol  = hashtable.get("FF56");
								if(dol!=null&&dol.getValueBytes()!=null){
									byte[] realDol = new byte[dol.getValueBytes().length-1];
									System.arraycopy(dol.getValueBytes(), 1, realDol, 0, dol.getValueBytes().length-1);
									result.setAc(acType);
									result.setResponDOL(realDol);
									result.setResponDOLWithTag(dol.getValueBytes());
									eMVCompleteListener.onEMVCompleteSucc(result);
								}else{
									processError(19);
								}
								
							}else{
								// Any other single byte, 0xFF included, still produces a success
								// callback, carrying IC_TRADE_FAILED rather than an error code.
								result.setAc(MPosEMVCompleteResult.AC.IC_TRADE_FAILED);
								eMVCompleteListener.onEMVCompleteSucc(result);
							}
							
						}else{
							processError(19);
						}
					}else{
						processError(19);
					}
				}
			}else if(mCommandId == EMV_STOP){
				if(eMVStopListener != null){
					eMVStopListener.onEMVStopSucc();
				}
			}else if(mCommandId == LOAD_TRACK_KEY){
				if(loadTrackKeyListener != null){
					loadTrackKeyListener.onLoadTrackKeySucc();
				}
			}else if(mCommandId == LOAD_PIN_KEY){
				if(loadPinKeyListener != null){
					loadPinKeyListener.onLoadPinKeySucc();
				}
			}else if(mCommandId ==LOAD_MAC_KEY){
				if(loadMacKeyListener != null){
					loadMacKeyListener.onLoadMacKeySucc();
				}
			}else if(mCommandId ==LOAD_SESSION_KEY){
				if(loadSessionKeyListener != null){
					loadSessionKeyListener.onLoadSessionKeySucc();
				}
			}else if(mCommandId == CAL_MAC){
				if(calcMacListener != null){		
					if(basicResp.getData()!=null){
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						// The MAC is the raw value of FF0E. A missing tag or a reply with no body
						// gives code 19.
						BERTLV bertlv = hashtable.get("FF0E");
						if(bertlv!=null){
							calcMacListener.onCalcMacSucc(bertlv.getValueBytes());
						}else{
							processError(19);
						}
					}else{
						processError(19);
					}		
				}
			}else if(mCommandId == INPUT_PIN ){
				if(inputPinListener != null){
					if(basicResp.getData()!=null){
						Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
						// The PIN result is passed on as the raw value of FF07.
						BERTLV bertlv = hashtable.get("FF07");
						if(bertlv!=null){
							inputPinListener.onInputPinSucc(bertlv.getValueBytes());
						}else{
							processError(19);
						}
					}else{
						processError(19);
					}		
				}
			}else if(mCommandId == GET_TRACKDATA_CIPHER){
				// The key-based and public-key track reads share processResult_onGetTrackCipher
				// and getTrackDataCipherListener, because getTrackDataCipherPubKey stores its
				// listener in the same field.
				processResult_onGetTrackCipher(basicResp.getData());
			}else if(mCommandId == GET_TRACKDATA_CIPHER_PUBKEY){
				processResult_onGetTrackCipher(basicResp.getData());
			}else if(mCommandId == GET_TRACKDATA_PLAIN){
				processResult_onGetTrackPlain(basicResp.getData());
			}else if(mCommandId == GET_PAN_CIPHER){
				processResult_onGetPANCipher(basicResp.getData());
			}else if(mCommandId == GET_PAN_PLAIN){
				processResult_onGetPanPlain(basicResp.getData());
			}else if(mCommandId == GET_TRACKDATA_PLAIN){
				processResult_onGetTrackPlain(basicResp.getData());
			}
			else if(mCommandId == QUERRY_KEY_INFO){
				if(querryKeyInfoListener != null){
					// The first byte of the body decides. -1 (0xFF) means no master key and passes
					// null. Any other value means a key exists and is passed as that byte.
					if(basicResp.getData().length>0){
						if(-1!=basicResp.getData()[0]){
							querryKeyInfoListener.onQuerryKeyInfoSucc(BasicReaderListeners.QuerryMasterKeyResult.HAS_MATERKEY,basicResp.getData()[0]);
						}else{
							querryKeyInfoListener.onQuerryKeyInfoSucc(BasicReaderListeners.QuerryMasterKeyResult.NO_MASTERKEY,null);
						}
					}else{
						processError(19);
					}
						
				}
			}else if(mCommandId==ACQUIRE_TERMINAL_AUTHENTICATION_DATA){
				if(acquireTerminalAuthenDataListener != null){
					// Terminal authentication data and key-load request data are handed over raw,
					// without TLV parsing.
					acquireTerminalAuthenDataListener.onAcquireTerminalAuthenDataSucc(basicResp.getData());
				}
			}else if(mCommandId==DISPATCH_SERVER_AUTHENTICATION_DATA){
				if(dispatchServerAuthenDataListener != null){
					dispatchServerAuthenDataListener.onDispatchServerAuthenDataSucc();
				}
			}else if(mCommandId==ACQUIRE_KEY_LOAD_REQUEST_DATA){
				if(acquireKeyLoadRequestDataListener != null){
					acquireKeyLoadRequestDataListener.onAcquireKeyLoadRequestDataSucc(basicResp.getData());
				}
			}else if(mCommandId ==GET_SIGNATURE_DATA){
				processResult_onGetSignatureData(basicResp.getData());
				
			}else if(mCommandId ==LOAD_X509_CERT){
				if(loadX509CrtListener != null){
					loadX509CrtListener.onLoadX509CrtSucc();
				}
			}else if(mCommandId ==GET_RSA_PIN){
				// The RSA PIN result is the value of tag FF48.
				Hashtable<String,BERTLV> tlvObjects = TlvUtils.parseTLV(basicResp.getData());
				BERTLV bertlv3 = tlvObjects.get("FF48");
				if(requestRSAPinListener != null){
					requestRSAPinListener.onRequestRSAPinSucc(bertlv3.getValueBytes());
				}
			}else if(mCommandId ==UPDATE_MASTERKEY){
				if(updateMasterKeyListener != null){
					updateMasterKeyListener.onUpdateMasterKeySucc();
				}
			}
			else if(mCommandId == LOAD_MASTERTKEY){
				// Success is reported only when the reply has a body. The parsed TLV table is not
				// used.
				if(loadMasterKeyListener != null && basicResp.getData()!=null){
					TlvUtils.parseTLV(basicResp.getData());
					loadMasterKeyListener.onLoadMasterKeySucc();
				}
			}else if(mCommandId == ENTERFIRMWAREUPDATEMODE){
				if(enterFirmwareUpdateModeListener != null){
					enterFirmwareUpdateModeListener.onEnterFirmwareUpdateModeSucc();
				}
			}else if(mCommandId == GET_DEVICE_ELECTRICITY){
				// The battery level is the single byte of FF54, mapped 0..5 in order from
				// BAD_BATTERY to FULL_BATTERY. A byte outside 0..5 keeps the BAD_BATTERY starting
				// value.
				BasicReaderListeners.DeviceElectricity deviceElectricity = BasicReaderListeners.DeviceElectricity.BAD_BATTERY;
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
					BERTLV bertlv = hashtable.get("FF54");
					if(bertlv != null && bertlv.getValueBytes() != null && bertlv.getValueBytes().length == 1){
						byte data = bertlv.getValueBytes()[0];
						if(data == 0x00){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.BAD_BATTERY;
						}else if(data == 0x01){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.NEED_CHARGE;
						}else if(data == 0x02){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.LOW_BATTERY;
						}else if(data == 0x03){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.NORMAL_BATTERY;
						}else if(data == 0x04){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.HIGH_BATTERY;
						}else if(data == 0x05){
							deviceElectricity = BasicReaderListeners.DeviceElectricity.FULL_BATTERY;
						}
					}else{
						processError(19);
					}
				}else{
					processError(19);
				}
				if(getDeviceElectricityListener != null){
					getDeviceElectricityListener.onGetDeviceElectricitySucc(deviceElectricity);
				}
			}else if(mCommandId == GET_PRINTER_STATE){
				// The printer state is the single byte of FF37, mapped 0..6 in order from
				// PRINT_NORMAL to NO_BATTERY. A byte outside 0..6 keeps the PRINT_NORMAL starting
				// value.
				BasicReaderListeners.PrintState printState = BasicReaderListeners.PrintState.PRINT_NORMAL;
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> hashtable = TlvUtils.parseTLV(basicResp.getData());
					BERTLV bertlv = hashtable.get("FF37");
					if(bertlv != null && bertlv.getValueBytes() != null && bertlv.getValueBytes().length == 1){
						byte data = bertlv.getValueBytes()[0];
						if(data == 0x00){
							printState = BasicReaderListeners.PrintState.PRINT_NORMAL;
						}else if(data == 0x01){
							printState = BasicReaderListeners.PrintState.OUT_OF_PAPER;
						}else if(data == 0x02){
							printState = BasicReaderListeners.PrintState.PRINT_BUSY;
						}else if(data == 0x03){
							printState = BasicReaderListeners.PrintState.NOT_RESPONSE;
						}else if(data == 0x04){
							printState = BasicReaderListeners.PrintState.PRINT_ERROR;
						}else if(data == 0x05){
							printState = BasicReaderListeners.PrintState.LOW_BATTERY;
						}else if(data == 0x06){
							printState = BasicReaderListeners.PrintState.NO_BATTERY;
						}
					}else{
						processError(19);
					}
				}else{
					processError(19);
				}
				if(getPrintStateListener != null){
					getPrintStateListener.onGetPrintStateSucc(printState);
				}
			}else if(mCommandId == SET_PRINTER_FORMAT){
				// 无回调
			}else if(mCommandId == PRINT_DATA){
				// printListener is shared by print and printBitMap. The success callback carries
				// no data.
				if(printListener != null){
					printListener.onPrintSucc();
				}
			}else if(mCommandId == PRINT_BITMAP){
				// 无回调
			}else if(mCommandId == WRITE_REVERSAL){
				if(writeReversalListener != null){
					writeReversalListener.onWriteReversalSucc();
				}
			}else if(mCommandId == CLEAR_REVERSAL){
				if(clearReversalListener != null){
					clearReversalListener.onClearReversalSucc();
				}
			}else if(mCommandId == READ_REVERSAL){
				// Reversal bytes are read from FF5E by processResult_onReadReversal.
				processResult_onReadReversal(basicResp.getData());
			}else if(mCommandId == READ_QPBOC_OFFLINEFLOW){
				if(basicResp.getData()==null){
					processError(19);
				}else{
					// An offline flow record: FF74 holds the whole record. The PAN (FF03) and PAN
					// serial (5F34) use the platform default charset. The amount (9F02) and expiry
					// (5F24) become hex strings, and DF03 is kept raw.
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
					if(dataMap!=null){
						BERTLV bertlvflow = dataMap.get("FF74");					
						BERTLV bertlvpan=dataMap.get("FF03");
						BERTLV bertlvdate=dataMap.get("5F24");
						BERTLV bertlvamount=dataMap.get("9F02");
						BERTLV bertlvPanSerial=dataMap.get("5F34");
						BERTLV userData=dataMap.get("DF03");
						MPosQpbocReadFlowResult result=new MPosQpbocReadFlowResult();
						if(bertlvflow!=null&&bertlvflow.getValueBytes()!=null){
							Hashtable<String, BERTLV>dataMap2=TlvUtils.parseTLV(basicResp.getData());
							result.setFlowData(bertlvflow.getValueBytes());
							// FF74's value is itself TLV, parsed again here to get the date (9A),
							// time (9F21) and currency code (5F2A), each as a hex string. For
							// example, a 9A value {0x25, 0x01, 0x31} gives "250131".
							dataMap2 = TlvUtils.parseTLV(dataMap2.get("FF74").getValueBytes());
							String postDate = "";
							String postTime = "";
							String cardExpireDate = "";
							String moneyCode = "";
							if(dataMap2.containsKey("9A") && dataMap2.get("9A") != null && dataMap2.get("9A").getValueBytes() != null){
								postDate = ByteUtils.byte2hex(dataMap2.get("9A").getValueBytes());
							}
							if(dataMap2.containsKey("9F21") && dataMap2.get("9F21") != null && dataMap2.get("9F21").getValueBytes() != null){
								postTime = ByteUtils.byte2hex(dataMap2.get("9F21").getValueBytes());
							}
							if(dataMap2.containsKey("5F24") && dataMap2.get("5F24").getValueBytes() != null){
								cardExpireDate = ByteUtils.byte2hex(dataMap2.get("5F24").getValueBytes());
							}
							if(dataMap2.containsKey("5F2A") && dataMap2.get("5F2A").getValueBytes() != null){
								moneyCode = ByteUtils.byte2hex(dataMap2.get("5F2A").getValueBytes());
							}
							result.setPostDate(postDate);
							result.setPostTime(postTime);
							result.setMoneyCode(moneyCode);
						}
		
						// Each outer tag is optional. A missing tag leaves its field unset, and
						// the listener is still called.
						if(bertlvpan!=null&&bertlvpan.getValueBytes()!=null){
							result.setPan(new String(bertlvpan.getValueBytes()));
						}
						if(bertlvamount!=null&&bertlvamount.getValueBytes()!=null){
							result.setAmount(ByteUtils.byte2hex(bertlvamount.getValueBytes()));
						}
						if(bertlvdate!=null&&bertlvdate.getValueBytes()!=null){
							result.setCardExpireDate(ByteUtils.byte2hex(bertlvdate.getValueBytes()));
						}
						if(bertlvPanSerial!=null&&bertlvPanSerial.getValueBytes()!=null){
							result.setPanSerial(new String(bertlvPanSerial.getValueBytes()));
						}
						if(userData!=null&&userData.getValueBytes()!=null){
							result.setUserData(userData.getValueBytes());
						}
						
						readOfflineFlowListener.onReadOfflineFlowSucc(result);
					}else{
						processError(19);
					}
				}
									
			}else if(mCommandId == DELETE_QPBOC_OFFLINEFLOW){
				// Delete replies carry no data, so the listener is called with no arguments.
				deleteOfflineFlowListener.onDeleteOfflineFlow();
			}else if(mCommandId == DELETE_ALLQPBOC_OFFLINEFLOW){
				deleteAllOfflineFlow.onDeleteAllOfflineFlow();
			}else if(mCommandId == COUNT_QPBOC_OFFLINEFLOW){
				if(basicResp.getData()==null){
					processError(19);
				}else{
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
					if(dataMap==null ||dataMap.get("FF77")==null){
						processError(19);
					}else{
						// The count is BCD: FF77's bytes become hex digits, which are then read as
						// a decimal number. For example, {0x00, 0x12} gives "0012" and then 12.
						// Every nibble must be 0..9, or parseInt throws NumberFormatException.
						String hex=ByteUtils.byte2hex(dataMap.get("FF77").getValueBytes());
						int result=Integer.parseInt(hex);
						getOfflineFlowNum.onGetOfflineFlowNum(result);
					}
				}
			}else if(mCommandId ==CREATE_KEYPAIR_CODE){
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
					BERTLV bertlv = dataMap.get("FF78");
					// The key pair result is the value of FF78 as a hex string.
					createKeyPairListtener.onCreateKeyPairListtener(ByteUtils.byte2hex(bertlv.getValueBytes()));
				}
			}else if(mCommandId ==UPDATE_MASTER_KEY128){
				if(updateMasterKeyListener != null){
					updateMasterKeyListener.onUpdateMasterKeySucc();
				}
			}else if(mCommandId ==CIPHER_DATA_COMMAND){			
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
					// The cipher text is the raw value of FF73. A reply without FF73 gives no
					// callback.
					BERTLV bertlv1 = dataMap.get("FF73");
					if(bertlv1 != null){
						getCipherDataListener.onGetCipherData(bertlv1.getValueBytes());
					}
				}
			}else if(mCommandId ==PACK_AND_ECN_DATA){
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
				    // Packed-and-encrypted output uses the same FF73 tag and the same rule.
				    BERTLV bertlv1 = dataMap.get("FF73");
				    if(bertlv1 != null){
				    	packAndEncDataListener.onPackAndEncData(bertlv1.getValueBytes());
				    }
				}
			}else if(mCommandId ==WAIT_INPUT_DATA){
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
				    // Input text is the value of FF31 decoded as US-ASCII, or an empty string when
				    // FF31 is absent.
				    BERTLV bertlv1 = dataMap.get("FF31");
				    String data="";
					try {
						if(bertlv1!=null){
							data = new String(bertlv1.getValueBytes(),"US-ASCII");
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					waitForInputDataListener.onWaitForInputDataSucc(data);
				}
			}else if(mCommandId == LOAD_QRCODE_PUBKEY){
				if(loadQrCodePublicKeyListener!=null){
					loadQrCodePublicKeyListener.onLoadQrCodePublicKeySucc();
				}
			}else if(mCommandId ==CREATE_QRCODE_IMAGE){
				if(createQrCodeImageListener!=null){
					createQrCodeImageListener.onCreateQrCodeImageSucc();
				}
			}else if(mCommandId==GET_SIGN_DATA){
				if(basicResp.getData() != null){
					Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(basicResp.getData());
				    BERTLV bertlv1 = dataMap.get("FF35");
				    getSignImageListener.onGetSignImageSucc(bertlv1.getValueBytes());
				}
			}else if(mCommandId == SEND_COMMAND){
				if(basicResp.getData()!=null){
					// The raw reply body goes back as a hex string. The status word has already
					// been checked at this point.
					sendCommandListnener.onSendCommandSucc(ByteUtils.byte2hex(basicResp.getData()));
				}
			}else if(mCommandId==AUTH_M1CARD_CODE){
				if(authM1CardListener!=null){
					authM1CardListener.onAuthM1CardSucc();
				}
			}else if(mCommandId==ACTIVE_M1CARD_CODE){
				if(activeM1CardListener!=null){
				    String atq="",csn="",sak="";
					if(basicResp.getData()!=null){
						// The activation tags DF30, DF31 and DF32 are each turned into a hex
						// string, empty when missing, and passed as atq, csn and sak in that
						// order.
						Hashtable<String,BERTLV> map=TlvUtils.parseTLV(basicResp.getData());
					    if(map!=null&&map.containsKey("DF30")){
					    	atq=ByteUtils.byte2hex(map.get("DF30").getValueBytes());
					    }
					    if(map!=null&&map.containsKey("DF31")){
					    	csn=ByteUtils.byte2hex(map.get("DF31").getValueBytes());
					    }
					    if(map!=null&&map.containsKey("DF32")){
					    	sak=ByteUtils.byte2hex(map.get("DF32").getValueBytes());
					    }
					}
				    activeM1CardListener.onActiveM1CardSucc(atq, csn, sak);
				}
			}else if(mCommandId==READ_M1CARD_CODE){
				if(readM1CardDataListener!=null){
					String cardData="";
					if(basicResp.getData()!=null){
						Hashtable<String,BERTLV> map=TlvUtils.parseTLV(basicResp.getData());
						// Block contents come from FF38 as a hex string, empty if the tag is
						// absent. The success callback fires even then.
						if(map!=null&&map.containsKey("FF38")){
							cardData=ByteUtils.byte2hex(map.get("FF38").getValueBytes());
						}
					}
					readM1CardDataListener.onReadM1CardDataSucc(cardData);
				}
			}else if(mCommandId==WRITE_M1CARD_CODE){
				if(writeM1CardDataListener!=null){
					writeM1CardDataListener.onWriteM1CardDataSucc();
				}
			}else if(mCommandId==ADD_M1CARD_CODE){
				if(addDataToM1CardListener!=null){
					addDataToM1CardListener.onAddDataToM1CardSucc();
				}
			}else if(mCommandId==SUB_M1CARD_CODE){
				if(subDataFromM1CardListener!=null){
					subDataFromM1CardListener.onSubDataFromM1CardSucc();
				}
			}else if(mCommandId==COPY_M1CARD_CODE){
				if(copyDataFromM1CardListener!=null){
					copyDataFromM1CardListener.onCopyDataFromM1CardSucc();
				}
			}else if(mCommandId==POWER_DOWN_M1CARD_CODE){
				if(powerOffW1CardListener!=null){
					powerOffW1CardListener.onPowerOffW1CardSucc();
				}
			}
		}
	}

	/**
	 * 获取设备能力
	 */
	private void processResult_onGetDeviceCapability(byte[] data) {
		// Parsing happens only when a listener is set, so with no listener the reply is ignored.
		if (getDeviceCapabilityListener != null) {
			Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(data);
            BERTLV bertlv1 = dataMap.get("FF2F".toUpperCase());
            if(bertlv1 == null){
            	processError(19);
            }else{
            	// The whole FF2F value is given to MPosCapability, which decodes it. A missing
            	// FF2F is code 19.
            	MPosCapability capability = new MPosCapability(bertlv1.getValueBytes());
            	getDeviceCapabilityListener.onGetDeviceCapabilitySucc(capability);
            }
		}
	}

	private BasicReaderListeners.DeviceElectricity processResult_onGetDeviceElectricity(byte[] data) {
		if (data != null && data.length < 1) {
		}
		return data[0] == 0 ? BasicReaderListeners.DeviceElectricity.BAD_BATTERY
				: data[1] == 1 ? BasicReaderListeners.DeviceElectricity.NEED_CHARGE
				: data[2] == 2 ? BasicReaderListeners.DeviceElectricity.LOW_BATTERY
				: data[3] == 3 ? BasicReaderListeners.DeviceElectricity.NORMAL_BATTERY
				: data[4] == 4 ? BasicReaderListeners.DeviceElectricity.HIGH_BATTERY
				: data[5] == 5 ? BasicReaderListeners.DeviceElectricity.FULL_BATTERY : null;
	}

	private BasicReaderListeners.CardType processResult_onWaitingCard(byte[] data) {
		if (data != null) {
			int length = data.length;
		}
		return data[0] == 0 ? BasicReaderListeners.CardType.IC_CARD
				: data[0] == -1 ? BasicReaderListeners.CardType.MAGNETIC_CARD : null;
	}

	private void processResult_onReadReversal(byte[] data) {
		if (readReversalListener != null) {
			// Reversal bytes come from FF5E. A missing tag is code 19.
			Hashtable<String, BERTLV> dataMap = TlvUtils.parseTLV(data);
			BERTLV bertlv = dataMap.get("FF5E".toUpperCase());
			if (bertlv == null) {
				processError(19);
			} else {
				readReversalListener.onReadReversalSucc(bertlv.getValueBytes());
			}
		}
	}
	
	// 重置设备
	public synchronized void resetDevice(
			BasicReaderListeners.ResetDeviceListener resetDeviceListener) {
		// The listener and mCommandId are set before request, so that a reply or failure arriving
		// at once is already routed to this command. Exceptions from packing or sending are only
		// printed, and no listener hears of them.
		this.resetDeviceListener = resetDeviceListener;
		mCommandId = RESET;
		try {
			request(mInstructionPacker.packetResetDeviceCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 测试数据链接是否成功 */
	public synchronized void testCommunicationLink(
			BasicReaderListeners.TestCommunicationLinkListener testCommunicationLinkListener) {
		// Success carries no data. Any status other than 0x9000 reaches the listener's onError.
		this.testCommunicationLinkListener = testCommunicationLinkListener;
		mCommandId = TEST_COMM_LINK;
		try {
			request(mInstructionPacker.packetTestCommLink());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取设备能力 */
	public synchronized void getDeviceCapability(
			BasicReaderListeners.GetDeviceCapabilityListener getDeviceCapabilityListener) {
		// The reply is parsed by processResult_onGetDeviceCapability from tag FF2F.
		this.getDeviceCapabilityListener = getDeviceCapabilityListener;
		mCommandId = GET_DEVICE_CAPABILITY;
		try {
			request(mInstructionPacker.packetGetDeviceCapabilityCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************** 设置个性数据 ****************************************************************************/
	public synchronized void setTerminalInfo(
			MPosTerminalInfo mTerminalInfo,
			BasicReaderListeners.SetTerminalInfoListener setTerminalInfoListener) {
		// The terminal info is packed as given. Success carries no data.
		this.setTerminalInfoListener = setTerminalInfoListener;
		mCommandId = SET_TERMINAL_INFO;
		try {
			request(mInstructionPacker.packetSetTerminalInfo(mTerminalInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 获取设备相关信息
	public synchronized void getDeviceInfo(
			BasicReaderListeners.GetDeviceInfoListener getDeviceInfoListener,byte code) {
		// The expected manufacturer code must be stored before sending, because processRespPacket
		// compares it with FF1C when the reply arrives.
		this.getDeviceInfoListener = getDeviceInfoListener;
		BasicReader.manufacturerCode = code;
		mCommandId = GET_DEVICE_INFO;
		try {
			request(mInstructionPacker.packetGetDeviceInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析设备相关信息数据包
	 */
	private MPosDeviceInfo processResult_onGetDeviceInfo(byte[] data) {
		// Builds MPosDeviceInfo from optional tags. Each missing tag leaves its field unset
		// instead of failing. Serial numbers, versions and the product model are decoded as
		// US-ASCII, FF53 as hex, and FF69 and FF6A are kept as raw bytes.
		MPosDeviceInfo terminalInfo = new MPosDeviceInfo();
		Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(data);
		BERTLV bertlv1 = dataMap.get("FF1C".toUpperCase());
		// The manufacturer code is taken only when FF1C is exactly one byte. Otherwise it stays
		// null and processRespPacket skips the manufacturer check.
		if(bertlv1!=null&&bertlv1.getValueBytes()!=null&&bertlv1.getValueBytes().length==1){
			terminalInfo.manufacturerCode = bertlv1.getValueBytes()[0];	
		}
		BERTLV bertlv2 = dataMap.get("FF21".toUpperCase());
		if(bertlv2!=null){
			try {
				terminalInfo.deviceSN = new String(bertlv2.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		BERTLV bertlv3 = dataMap.get("FF22".toUpperCase());
		if(bertlv3!=null){
			try {
				terminalInfo.pinpadSN = new String(bertlv3.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		BERTLV bertlv4 = dataMap.get("FF26".toUpperCase());
		if(bertlv4!=null){
			try {
				if(bertlv4.getValueBytes() != null){
					terminalInfo.userSoftVer = new String(
							bertlv4.getValueBytes(),
							"US-ASCII");
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		BERTLV bertlv5 = dataMap.get("FF27".toUpperCase());
		if(bertlv5!=null){
			try {
				terminalInfo.ctrlSoftVer = new String(bertlv5.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		BERTLV bertlv6 = dataMap.get("FF28".toUpperCase());
		if(bertlv6!=null){
			try {
				terminalInfo.bootSoftVer = new String(bertlv6.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		BERTLV bertlv7 = dataMap.get("FF2A".toUpperCase());
		if(bertlv7!=null){
			try {
				terminalInfo.filesysSoftVer = new String(bertlv7.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		BERTLV bertlv8 = dataMap.get("FF53".toUpperCase());
		if(bertlv8!=null){
			try {
				// Unlike the other serial numbers, the terminal serial from FF53 is a hex string
				// rather than decoded text.
				terminalInfo.terminalSn = ByteUtils.byte2hex(bertlv8.getValueBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BERTLV bertlv9 = dataMap.get("FF76".toUpperCase());
		if(bertlv9!=null){
			try {
				terminalInfo.clientSN = new String(bertlv9.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		BERTLV bertlv10 = dataMap.get("FF29".toUpperCase());
		if(bertlv10!=null){
			try {
				terminalInfo.hardwareVer = new String(bertlv10.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		BERTLV bertlv11 = dataMap.get("FF1E".toUpperCase());
		if(bertlv11!=null){
			try {
				terminalInfo.hardwareSN = new String(bertlv11.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		BERTLV bertlv13 = dataMap.get("FF69");
		if(bertlv13!=null){
			terminalInfo.emvParamVersion = bertlv13.getValueBytes();
		}
		
		BERTLV bertlv12 = null;
		BERTLV bertlv15=dataMap.get("DF01");
		if(dataMap.containsKey("FF37")){
			bertlv12 = dataMap.get("FF37");
		}
		
		// DF01 sets the KSN first, and FF37, when present, overwrites it. So FF37 wins when both
		// tags arrive.
		if(bertlv15!=null){
			terminalInfo.ksn=ByteUtils.byte2hex(bertlv15.getValueBytes());
		}
		if(bertlv12!=null){
			terminalInfo.ksn = ByteUtils.byte2hex(bertlv12.getValueBytes());
		}
		
		BERTLV bertlv14 = dataMap.get("FF6A");
		if(bertlv14!=null){
			terminalInfo.publicKeyVersion = bertlv14.getValueBytes();
		}
		
		BERTLV bertlv17=dataMap.get("FF2F".toUpperCase());
		if(bertlv17!=null&&bertlv17.getValueBytes()!=null&&bertlv17.getValueBytes().length>0){
			terminalInfo.capability=new MPosCapability(bertlv17.getValueBytes());
		}
		
		BERTLV bertlv16=dataMap.get("FF30".toUpperCase());
		if(bertlv16!=null&&bertlv16.getValueBytes()!=null&&bertlv16.getValueBytes().length>0){
			// The battery percentage is the first byte of FF30 printed as a signed decimal. For
			// example, 0x50 gives "80", while bytes above 0x7F print as negative numbers.
			String percent=String.valueOf(bertlv16.getValueBytes()[0]);
			terminalInfo.electPercent=percent;
		}
		BERTLV bertlv18=dataMap.get("FF1F".toUpperCase());
		if(bertlv18!=null){
			try {
				terminalInfo.productModel = new String(bertlv18.getValueBytes(),"US-ASCII");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return terminalInfo;
	}


	/** 读取磁道密文 */
	public synchronized void getTrackDataCipher(MPosTrackParameter parameter,
			BasicReaderListeners.GetTrackDataCipherListener getTrackDataCipherListener) {
		// Its reply is parsed by processResult_onGetTrackCipher.
		this.getTrackDataCipherListener = getTrackDataCipherListener;
		mCommandId = GET_TRACKDATA_CIPHER;
		try {
			request(mInstructionPacker.packetTrackDataCipherCmd(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 用公钥读取磁道密文 */
	public synchronized void getTrackDataCipherPubKey(String pubKeyIndex,String pubKeyModule,
			BasicReaderListeners.GetTrackDataCipherListener getTrackDataCipherListener) {
		// This call shares getTrackDataCipherListener with getTrackDataCipher, so calling one
		// replaces the other's listener.
		this.getTrackDataCipherListener = getTrackDataCipherListener;
		mCommandId = GET_TRACKDATA_CIPHER_PUBKEY;
		try {
			request(mInstructionPacker.packetTrackDataCipherForPubKeyCmd(pubKeyIndex,pubKeyModule));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取 脱机冲正数据
	public synchronized void readReversal(
			BasicReaderListeners.ReadReversalListener
			readReversalListener) {
		// Its reply is parsed by processResult_onReadReversal from FF5E.
		this.readReversalListener = readReversalListener;
		mCommandId = READ_REVERSAL;
		try {
			request(mInstructionPacker.packetReadReversalCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 解析磁道密文数据包
	 */
	private void processResult_onGetTrackCipher(byte[] data) {
		// Later tags override earlier ones. FF23 sets the KSN, but DF01 replaces it. FF24 sets
		// track 2, but FF08, when present, replaces track 2 and sets track 3 to an empty string.
		// The expiry from 5F24 is US-ASCII, and the other values are hex.
		if (getTrackDataCipherListener == null) {
			return;
		}
		Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(data);
		String track2 = null;
		String track3 = null;
		String cardExpireDate=null;
		String ksn=null;
		try{
			BERTLV bertlv = dataMap.get("5F24".toUpperCase());
			if(bertlv != null){
				cardExpireDate = new String(bertlv.getValueBytes(), "US-ASCII");
			}
			BERTLV bertlv1 = dataMap.get("FF23".toUpperCase());
			if(bertlv1 != null){
				ksn=StringUtil.bytesToHexString(bertlv1.getValueBytes(),bertlv1.getValueBytes().length); 
			}
			BERTLV bertlv2 = dataMap.get("FF24".toUpperCase());
			if(bertlv2 != null){
				track2 = StringUtil.bytesToHexString(bertlv2.getValueBytes(),bertlv2.getValueBytes().length);
			}
			BERTLV bertlv3 =dataMap.get("FF25".toUpperCase());
			if(bertlv3 != null){
				track3=StringUtil.bytesToHexString(bertlv3.getValueBytes(),bertlv3.getValueBytes().length);
			}
			BERTLV bertlv4=dataMap.get("DF01");
			if(bertlv4!=null){
				ksn=ByteUtils.byte2hex(bertlv4.getValueBytes());
			}
			
			// After FF08, track 3 is the empty string rather than null, so the listener cannot
			// tell it apart from an empty track.
			BERTLV bertlv5=dataMap.get("FF08".toUpperCase());
			if(bertlv5 != null){
				track2=StringUtil.bytesToHexString(bertlv5.getValueBytes(),bertlv5.getValueBytes().length);
				track3="";
			}
			BERTLV bertlv6=dataMap.get("FF40".toUpperCase());
			if(bertlv6 != null){
				// 结果未被使用
				StringUtil.bytesToHexString(bertlv6.getValueBytes(),bertlv6.getValueBytes().length);
			}
			// This is an error only when both tracks are missing. One present track is enough for
			// success.
			if (track2 == null && track3 == null) {
				processError(19);
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
			processError(19);
			return;
		}
		
		getTrackDataCipherListener.onGetTrackDataCipherSucc(ksn, track2, track3,cardExpireDate);
	}
	
	/** 读取磁道明文 */
	public synchronized void getTrackDataPlain(
			MPosTrackParameter parameter,
			BasicReaderListeners.GetTrackDataPlainListener getTrackDataPlainListener) {
		this.getTrackDataPlainListener = getTrackDataPlainListener;
		mCommandId = GET_TRACKDATA_PLAIN;
		try {
			request(mInstructionPacker.packetTrackDataPlainCmd(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析磁道明文数据包
	 */
	private void processResult_onGetTrackPlain(byte[] data) {
		// All three tracks are required: FF0B, FF0C and FF0D, each decoded as US-ASCII. The first
		// missing tag stops parsing with code 19, so a partial result is never delivered.
		if (getTrackDataPlainListener == null) {
			return;
		}
		Hashtable<String,BERTLV> dataMap = TlvUtils.parseTLV(data);
		String track1 = null;
		String track2 = null;
		String track3 = null;
		try{
			BERTLV bertlv1 = dataMap.get("FF0B".toUpperCase());
			if(bertlv1 == null){
				processError(19);
				return;
			}
			track1 = new String(bertlv1.getValueBytes(),"US-ASCII");
			
			BERTLV bertlv2 = dataMap.get("FF0C".toUpperCase());
			if(bertlv2 == null){
				processError(19);
				return;
			}
			track2 = new String(bertlv2.getValueBytes(),"US-ASCII");
			BERTLV bertlv3 = dataMap.get("FF0D".toUpperCase());
			if(bertlv3 == null){
				processError(19);
				return;
			}
			track3 = new String(bertlv3.getValueBytes(),"US-ASCII");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			processError(19);
			return;
		}
		
		getTrackDataPlainListener.onGetTrackDataPlainSucc(track1, track2, track3);
	}
	
	/** 输密 */
	public synchronized void inputPin(MPosInputPinDataIn mPosInputPinDataIn,
			BasicReaderListeners.InputPinListener inputPinListener) {
		// Its reply is read from tag FF07 in processRespPacket.
		this.inputPinListener = inputPinListener;
		mCommandId = INPUT_PIN ;
		try {
			// Waits up to 90000 ms for the reply. getSignatureData multiplies seconds by 1000 for
			// the same argument, which shows request takes milliseconds.
			request(mInstructionPacker.packetInputPinCmd(mPosInputPinDataIn),90000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing FF35 gives code 19. The signature listener is used without a null check.
	 */
	private void processResult_onGetSignatureData(byte[] data){
		Hashtable<String, BERTLV> dataMap = TlvUtils.parseTLV(data);

		BERTLV sigDatabertlv = dataMap.get("FF35".toUpperCase());

		if (sigDatabertlv == null) {
			processError(19);
		} else if(sigDatabertlv.getValueBytes().length == 0){
			getSignatureDataListener.onGetSignatureData("");
		}else {

			String sigStr = StringUtil.bytesToHexString(sigDatabertlv.getValueBytes(),sigDatabertlv.getValueBytes().length);// 获取到签名数据
			getSignatureDataListener.onGetSignatureData(sigStr);
		}
	}
	
	/**
	 * 解析PAN明文数据包
	 */
	private void processResult_onGetPanPlain(byte[] data) {
		
		// The plain PAN is FF03 decoded as US-ASCII. Without a listener, the reply is ignored.
		if(getPANListener == null){
			return;
		}
		try{
			Hashtable<String, BERTLV> dataMap = TlvUtils.parseTLV(data);
			BERTLV bertlv = dataMap.get("FF03".toUpperCase());
			if(bertlv == null){
				processError(19);
				return;
			}
			String panStr = new String(bertlv.getValueBytes(),"US-ASCII");
			getPANListener.onGetPANSucc(panStr);
			
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			processError(19);
		}
	}
	
	/**
	 * 解析PAN密文数据包
	 */
	private void processResult_onGetPANCipher(byte[] data) {
		
		// The encrypted PAN is FF0F as a hex string. A missing tag is code 19.
		if(getPANCipherListener == null){
			return;
		}
		
		Hashtable<String, BERTLV> dataMap = TlvUtils.parseTLV(data);
		BERTLV bertlv = dataMap.get("FF0F".toUpperCase());
		if(bertlv == null){
			processError(19);
			return;
		}
		String panStr = StringUtil.bytesToHexString(bertlv.getValueBytes(),bertlv.getValueBytes().length);
		getPANCipherListener.onGetPANCipherSucc(panStr);
	}

	/** 获取PAN密文 */
	public synchronized void getPANCipher(PANParameter parameter,
			BasicReaderListeners.GetPANCipherListener getPANCipherListener) {
		// Its reply is parsed by processResult_onGetPANCipher.
		this.getPANCipherListener = getPANCipherListener;
		mCommandId = GET_PAN_CIPHER;
		try {
			request(mInstructionPacker.packetGetPANCipherCmd(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取PAN明文 */
	public synchronized void getPANPlain(PANParameter parameter,
			BasicReaderListeners.GetPANListener getPANListener) {
		this.getPANListener = getPANListener;
		mCommandId = GET_PAN_PLAIN;
		try {
			request(mInstructionPacker.packetGetPANPlainCmd(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*********** MPOS加载密钥 *****************************************************************************************************************/
	public synchronized void loadTrackKey(LoadKeyParameter keyParam,
			BasicReaderListeners.LoadTrackKeyListener loadTrackKeyListener) {
		// The key loads for track, PIN, MAC and session differ only in packer call, id and
		// listener field. Each one's success carries no data.
		this.loadTrackKeyListener = loadTrackKeyListener;
		mCommandId = LOAD_TRACK_KEY;
		try {
			request(mInstructionPacker.packetLoadTrackKeyCmd(keyParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized void loadPinKey(LoadKeyParameter keyParam,
			BasicReaderListeners.LoadPinKeyListener loadPinKeyListener) {
		this.loadPinKeyListener = loadPinKeyListener;
		mCommandId = LOAD_PIN_KEY;
		try {
			request(mInstructionPacker.packetLoadPinKeyCmd(keyParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 加载MacKey */
	public synchronized void loadMacKey(LoadKeyParameter keyParam,
			BasicReaderListeners.LoadMacKeyListener loadMacKeyListener) {
		this.loadMacKeyListener = loadMacKeyListener;
		mCommandId = LOAD_MAC_KEY;
		try {
			request(mInstructionPacker.packetLoadMacKeyCmd(keyParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载主密钥
	 * @param index
	 * @param keyValue
	 * @param loadMasterKeyListener
	 */
	public synchronized void loadMasterKey(Byte index, byte[] keyValue,
			BasicReaderListeners.LoadMasterKeyListener loadMasterKeyListener) {
		// The index and key bytes go to the packer unchanged. Success is reported only when the
		// reply has a body.
		this.loadMasterKeyListener = loadMasterKeyListener;
		mCommandId = LOAD_MASTERTKEY;
		try {
			request(mInstructionPacker.packetLoadMasterKeyCMD(
					index, keyValue));
		} catch (Exception e) {
			e.printStackTrace();				
		}
	}

	/** 加载Session */
	public synchronized void loadSessionKey(LoadKeyParameter keyParam,
			BasicReaderListeners.LoadSessionKeyListener loadSessionKeyListener) {
		// Same pattern as the other key loads, with its own id so the reply goes to
		// loadSessionKeyListener.
		this.loadSessionKeyListener = loadSessionKeyListener;
		mCommandId = LOAD_SESSION_KEY;
		try {
			request(mInstructionPacker.packetLoadSessionKeyCmd(keyParam));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*************************************************** 磁条卡交易 **************************************************************************************/
	public synchronized void displayLines(int cursor_line, int cursor_col, String disp,
			boolean Font, int duration,
			BasicReaderListeners.DisplayLinesListener displayLinesListener) {
		// The display position, text, font flag and duration are all packed. The request uses the
		// one-argument form, unlike displayFormattedLines, which also waits for duration.
		this.displayLinesListener = displayLinesListener;
		mCommandId = DISPLAY_LINE;
		try {
			request(mInstructionPacker.packetDisplayCmd(cursor_line, cursor_col, disp, Font, duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置时间
	 */
	public synchronized void setDateTime(String dateTime,
			BasicReaderListeners.SetDateTimeListener setDateTimeListener) {
		// The dateTime string is packed as given. No format check happens here.
		this.setDateTimeListener = setDateTimeListener;
		mCommandId = SET_DATE_TIME;
		try {
			request(mInstructionPacker.packetSetDateTimeCmd(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送APDU
	 *
	 * @param slotNo
	 * @param apDu
	 * @param sendAPDUListener
	 */
	public synchronized void sendAPDU(byte slotNo, byte[] apDu,
	                                  BasicReaderListeners.SendAPDUListener sendAPDUListener) {
		// The card's answer comes back from tag FF4D.
		this.sendAPDUListener = sendAPDUListener;
		mCommandId = SEND_APDU;
		try {
			request(mInstructionPacker.packetSendAPDU(slotNo, apDu));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发送原始指令 */
	public void sendData(byte[] data, int timeout,
			BasicReaderListeners.SendCommandListnener sendCommandListnener) {
		// Not synchronized and not packed: the bytes go straight to exchangeData with the caller's
		// timeout. On success the listener gets the reply body as hex.
		mCommandId = SEND_COMMAND;
		this.sendCommandListnener = sendCommandListnener;
		super.exchangeData(data, timeout);
	}

	public synchronized void clearScreen(
			BasicReaderListeners.ClearScreenListener clearScreenListener) {
		this.clearScreenListener = clearScreenListener;
		mCommandId = CLEAR_SCREEN;
		try {
			request(mInstructionPacker.packetClsCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void getDateTime(
			BasicReaderListeners.GetDateTimeListener getDateTimeListener) {
		// The reply is plain US-ASCII text rather than TLV.
		this.getDateTimeListener = getDateTimeListener;
		mCommandId = GET_DATE_TIME;
		try {
			request(mInstructionPacker.packetGetDateTimeCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void checkICCardOn(
			BasicReaderListeners.CheckICCardOnListener checkICCardOnListener) {
		// The answer is a boolean: true on status 0x9000 and false on any error.
		this.checkICCardOnListener = checkICCardOnListener;
		mCommandId = CHECK_ICCARD_ON;
		try {
			request(mInstructionPacker.packetCheckICCardOn());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 计算校验值 */
	public synchronized void calculateMac(MPocCalculateMacDataIn calculateMacDataIn,
			BasicReaderListeners.CalcMacListener calcMacListener) {
		// The MAC comes back from tag FF0E.
		this.calcMacListener = calcMacListener;
		mCommandId = CAL_MAC;
		try {
			request(mInstructionPacker.pakcetCalculateMacCmd(calculateMacDataIn));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void waitingCard(BasicReaderListeners.WaitCardType waitCardType,String Smsg1,String Smsg2,
			int duration,
			BasicReaderListeners.WaitingCardListener waitingCardListener) {
		// The card type in the reply comes from tag FF4E.
		this.waitingCardListener = waitingCardListener;
		mCommandId = WAITING_CARD;
		try {
			// The wait is fixed at 60000 ms, while the duration argument only goes into the
			// packet.
			request(mInstructionPacker.packetWaitingCard(waitCardType,Smsg1,Smsg2,duration),60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void waitingDeviceKeyBoard(String prc_msg,List<String> list,BasicReaderListeners.GetDeviceKeyBoardListener keyBoardInputListener,int duration) {
		// The key pressed is read from FF31 in processRespPacket.
		this.keyBoardInputListener = keyBoardInputListener;
		mCommandId = GET_KEYBOARD_KEY;
		try {
			// Here duration is used twice: inside the packet and as the reply timeout.
			request(mInstructionPacker.packetWaitingKeyboard(prc_msg,list,duration),duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void waitingCardUnplug(int duration,
			BasicReaderListeners.WaitingCardUnplugListener waitingCardUnplugListener) {
		// Only duration is packed. Success carries no data.
		this.waitingCardUnplugListener = waitingCardUnplugListener;
		mCommandId = WAITING_CARD_UNPLUG;
		try {
			request(mInstructionPacker.packetWaitingCardUnplug(duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void powerUpICCard(byte slotNo,
			BasicReaderListeners.PowerUpICCardListener powerUpICCardListener) {
		// The slot number is packed as given. The reply value comes from FF4F.
		this.powerUpICCardListener = powerUpICCardListener;
		mCommandId = POWER_UP_ICCARD;
		try {
			request(mInstructionPacker.packetPowerUpICCard(slotNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void powerDownICCard(byte slotNo,
			BasicReaderListeners.PowerDownICCardListener powerDownICCardListener) {
		// Powering down reports success without data.
		this.powerDownICCardListener = powerDownICCardListener;
		mCommandId = POWER_DOWN_ICCARD;
		try {
			request(mInstructionPacker.packetPowerDownICCard(slotNo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置屏幕背光灯亮度
	 *
	 * @param level
	 * @param setBackLightLevelListener
	 */
	public synchronized void setBackLightLevel(
			byte  level,
			BasicReaderListeners.SetBackLightLevelListener setBackLightLevelListener) {
		// The level byte is packed as given, with no range check here.
		this.setBackLightLevelListener = setBackLightLevelListener;
		mCommandId = SET_BACKLIGHT_LEVEL;
		try {
			request(mInstructionPacker.packetSetBackLightLevel(level));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭背光灯
	 *
	 * @param backLightOffListener
	 */
	public synchronized void BackLightOff(
			BasicReaderListeners.BackLightOffListener backLightOffListener) {
		// The off and on calls use separate ids and listener fields.
		this.backLightOffListener = backLightOffListener;
		mCommandId = BACKLIGHT_OFF;
		try {
			request(mInstructionPacker.packetBackLightOffCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启背光灯
	 *
	 * @param backLightOnListener
	 */
	public synchronized void BackLightOn(
			BasicReaderListeners.BackLightOnListener backLightOnListener) {
		this.backLightOnListener = backLightOnListener;
		mCommandId = BACKLIGHT_ON;
		try {
			request(mInstructionPacker.packetBackLightOnCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭背光灯并清屏
	 *
	 * @param clearScreenAndBackLightOffListener
	 */
	public synchronized void clearScreenAndBackLightOff(
			BasicReaderListeners.ClearScreenAndBackLightOffListener
			clearScreenAndBackLightOffListener) {
		// One command both clears the screen and turns the backlight off, with its own listener.
		this.clearScreenAndBackLightOffListener = clearScreenAndBackLightOffListener;
		mCommandId = CLEAR_SCREEN_BACKLIGHT_OFF;
		try {
			request(mInstructionPacker.packetClearScreenAndBackLightOff());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示固定格式
	 *
	 * @param displayLinesListener
	 */
	public synchronized void displayFormattedLines(
			ArrayList<MPosScreenLine> disp,
			boolean Font, int duration,
			BasicReaderListeners.DisplayLinesListener displayLinesListener) {
		// duration is both packed and used as the reply timeout. The reply goes to the same
		// listener as displayLines.
		this.displayLinesListener = displayLinesListener;
		mCommandId = DISPLAY_FORMAT;
		try {
			request(mInstructionPacker.packetDisplayFormattedLines(disp, Font, duration),duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启蜂鸣器
	 *
	 * @param beepTime
	 * @param beepListener
	 */
	public synchronized void beep(int beepTime, BasicReaderListeners.BeepListener beepListener) {
		// The beep time is packed as given.
		this.beepListener = beepListener;
		mCommandId = BEEP;
		try {
			request(mInstructionPacker.packetBeepCmd(beepTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开灯
	 *
	 * @param lightOnListener
	 */
	public synchronized void LightOn(BasicReaderListeners.LightOnListener lightOnListener) {
		// Sends argument 1 to packetControlLightCmd. LightOff sends 0.
		this.lightOnListener = lightOnListener;
		mCommandId = LIGHT_ON;
		try {
			request(mInstructionPacker.packetControlLightCmd(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关灯
	 *
	 * @param lightOffListener
	 */
	public synchronized void LightOff(BasicReaderListeners.LightOffListener lightOffListener) {
		this.lightOffListener = lightOffListener;
		mCommandId = LIGHT_OFF;
		try {
			request(mInstructionPacker.packetControlLightCmd(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获取设备电量 */
	public synchronized void getDeviceElectricity(
			BasicReaderListeners.GetDeviceElectricityListener getDeviceElectricityListener) {
		// The level comes from the single byte of FF54.
		this.getDeviceElectricityListener = getDeviceElectricityListener;
		mCommandId = GET_DEVICE_ELECTRICITY;
		try {
			request(mInstructionPacker.packetGetDeviceElectricity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获取打印机状态 */
	public synchronized void getPrintState(
			BasicReaderListeners.GetPrintStateListener getPrintStateListener) {
		// The state comes from the single byte of FF37.
		this.getPrintStateListener = getPrintStateListener;
		mCommandId = GET_PRINTER_STATE;
		try {
			request(mInstructionPacker.packetGetPrintStateCmd());
		} catch (Exception e) {
			// Unlike most commands, a packing or send failure here is reported as code 4095
			// through processError. It reaches getPrintStateListener because mCommandId was
			// already set.
			processError(4095);
			e.printStackTrace();
		}
	}
	
	/** 打印机打印数据 */
	public synchronized void print(int align, ArrayList<MPosPrintLine> datas, int printSpeed,
			BasicReaderListeners.PrintListener printListener) {
		// printSpeed is passed as request's timeout argument. A failure to pack or send becomes
		// code 4095, as in getPrintState.
		this.printListener = printListener;
		mCommandId = PRINT_DATA;
		try {
			request(mInstructionPacker.packetPrintCmd(align, datas),printSpeed);
		} catch (Exception e) {
			processError(4095);
			e.printStackTrace();		
		}
	}
	
	/** 打印机打印位图 */
	public synchronized void printBitMap(int align, ArrayList<MPosPrintLine> datas, int printSpeed,
			BasicReaderListeners.PrintListener printListener) {
		this.printListener = printListener;
		mCommandId = PRINT_DATA;
		try {
			request(mInstructionPacker.packetPrintCmd(align, datas),printSpeed);
		} catch (Exception e) {
			processError(4095);
			e.printStackTrace();
		}
	}
	
	/**
	 * 写入脱机冲正数据
	 */
	public synchronized void writeReversal(byte[] datas,
			BasicReaderListeners.WriteReversalListener writeReversalListener) {
		// The reversal bytes are packed as given. Success carries no data.
		this.writeReversalListener = writeReversalListener;
		mCommandId = WRITE_REVERSAL;
		try {
			request(mInstructionPacker.packetWriteReversalCmd(datas));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除脱机冲正数据
	 */
	public synchronized void clearReversal(
			BasicReaderListeners.ClearReversalListener clearReversalListener) {
		// Clearing the reversal reports success without data.
		this.clearReversalListener = clearReversalListener;
		mCommandId = CLEAR_REVERSAL;
		try {
			request(mInstructionPacker.packetClearReversalCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加Aid
	 */
	public synchronized void AddAid(MPosAID addAid,
			BasicReaderListeners.AddAidListener addAidListener) {
		// The structured and raw-byte forms call overloads of packetAddAIDCmd and share one id and
		// listener.
		this.addAidListener = addAidListener;
		mCommandId = ADD_AID;
		try {
			request(mInstructionPacker.packetAddAIDCmd(addAid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加Aid
	 */
	public synchronized void AddAid(byte[] addAidData,
			BasicReaderListeners.AddAidListener addAidListener) {
		// Raw AID bytes are passed straight to the packer.
		this.addAidListener = addAidListener;
		mCommandId = ADD_AID;
		try {
			request(mInstructionPacker.packetAddAIDCmd(addAidData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清除AID
	 */
	public synchronized void clearAids(
			BasicReaderListeners.ClearAidsListener clearAidsListener) {
		// Clears the AIDs on the device. Success carries no data.
		this.clearAidsListener = clearAidsListener;
		mCommandId = CLEAR_AIDS;
		try {
			request(mInstructionPacker.packetClearAidCmd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除AID
	 */
	public synchronized void deleteAid(MPosDeleteAIDParameter slect,
			BasicReaderListeners.DeleteAidListener deleteAidListener) {
		// The selection object is packed as given.
		this.deleteAidListener = deleteAidListener;
		mCommandId = DELETE_AID;
		try {
			request(mInstructionPacker.packetDeleteAid(slect));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * 添加公钥
	 */
	public synchronized void addPubKey(MPosAddPublicKeyParameter mPosAddPublicKeyParameter,
			BasicReaderListeners.AddPubKeyListener addPubKeyListener) {
		// The plain overloads set addPubKeyListener and leave addPubKeyCipherListener unchanged.
		// While addPubKeyListener is set, it takes every ADD_PUBLIC_KEY reply first.
		this.addPubKeyListener = addPubKeyListener;
		mCommandId = ADD_PUBLIC_KEY;
		try {
			request(mInstructionPacker.packetADDPublicKeyCmd(mPosAddPublicKeyParameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加公钥
	 */
	public synchronized void addPubKey(byte[] mPosAddPublicKeyParameter,
			BasicReaderListeners.AddPubKeyListener addPubKeyListener) {
		this.addPubKeyListener = addPubKeyListener;
		mCommandId = ADD_PUBLIC_KEY;
		try {
			request(mInstructionPacker.packetADDPublicKeyCmd(mPosAddPublicKeyParameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加公钥(密文)
	 */
	public synchronized void addPubKey(byte[] encryptData, BasicReaderListeners.AddPubKeyCipherListener addPubKeyCipherListener) {
		this.addPubKeyCipherListener = addPubKeyCipherListener;
		// Without this, a plain-key listener left from an earlier call would take this reply, and
		// the FF36 value would never reach the cipher listener.
		this.addPubKeyListener = null;
		mCommandId = ADD_PUBLIC_KEY;
		try {
			request(mInstructionPacker.packetADDPublicKeyCmd(encryptData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除公钥
	 */
	public synchronized void deletePubKey(MPosDeletePublicKeyParameter parameter,
			BasicReaderListeners.DeletePubKeyListener deletePubKeyListener) {
		// Removes one public key. Success carries no data.
		this.deletePubKeyListener = deletePubKeyListener;
		mCommandId = DELETE_PUBLIC_KEY;
		try {
			request(mInstructionPacker.packetDeletePubKeyCmd(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清空公钥
	 */
	public synchronized void clearPubKey(byte type,
			BasicReaderListeners.ClearPubKeysListener clearPubKeysListener) {
		// The type byte is packed as given.
		this.clearPubKeysListener = clearPubKeysListener;
		mCommandId = CLEAR_PUBLIC_KEY;
		try {
			request(mInstructionPacker.packetClearPubKeyCmd(type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置 TLV
	 */
	public synchronized void setTLVCmd(List<BERTLV> datas,BasicReaderListeners.SetTLVListener setTLVListener) {
		// The TLV list goes to the packer unchanged.
		this.setTLVListener = setTLVListener;
		mCommandId = SET_TLV;
		try {
			request(mInstructionPacker.packetSetTLVCmd(datas));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下载DOL
	 */
	public synchronized void configDOL(DOLType type, List<String> tags,
			BasicReaderListeners.ConfigDolListener configDolListener) {
		// The DOL type and tag list are packed together.
		this.configDolListener = configDolListener;
		mCommandId = CONFIG_DOL;
		try {
			request(mInstructionPacker.packetConfigDOL(type, tags));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取DOL
	 */
	public synchronized void getDOLData(DOLType type,
			BasicReaderListeners.GetDolDataListener getDolDataListener) {
		// The reply body is returned raw through onGetDolDataSucc.
		this.getDolDataListener = getDolDataListener;
		mCommandId = GET_DOL_DATA;
		try {
			request(mInstructionPacker.packetGetDOLPacket(type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始EMV交易
	 */
	public synchronized void startEMVTrade(MPosEMVStartParameter parameter,
			BasicReaderListeners.StartEmvTradeListener startEmvTradeListener) {
		// The reply's FF71 byte is handled by processRespPacket.
		this.startEmvTradeListener = startEmvTradeListener;
		mCommandId = EMV_START;
		try {
			request(mInstructionPacker.packetStartEMVTradeCmd(parameter),60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void qpbocStartTrade(MPosQPBOCStartTradeParameter parameter,
			BasicReaderListeners.QpbocStartListener qpbocStartListener) {
		// The outcome comes from one FF71 byte.
		this.qpbocStartListener = qpbocStartListener;
		mCommandId = QPBOC_START;
		try {
			request(mInstructionPacker.packetQpbocStart(parameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取一笔脱机流水 */
	public synchronized void readAOfflineFlow(int index,
			BasicReaderListeners.ReadOfflineFlowListener readOfflineFlowListener) {
		// The four offline-flow methods share packetOfflineFlow and differ by operation byte (33,
		// 34, 35, 36) and id.
		this.readOfflineFlowListener = readOfflineFlowListener;
		mCommandId = READ_QPBOC_OFFLINEFLOW;
		try {
			// Counting and deleting all send index 0.
			request(mInstructionPacker.packetOfflineFlow((byte) 33, index));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除一笔脱机流水 */
	public synchronized void deleteAOfflineFlow(int index,
			BasicReaderListeners.DeleteOfflineFlowListener deleteOfflineFlowListener) {
		this.deleteOfflineFlowListener = deleteOfflineFlowListener;
		mCommandId = DELETE_QPBOC_OFFLINEFLOW;
		try {
			request(mInstructionPacker.packetOfflineFlow((byte) 34, index));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取脱机流水笔数 */
	public synchronized void getOfflineFlowNum(
			BasicReaderListeners.GetOfflineFlowNumListener getOfflineFlowNum) {
		this.getOfflineFlowNum = getOfflineFlowNum;
		mCommandId = COUNT_QPBOC_OFFLINEFLOW;
		try {
			request(mInstructionPacker.packetOfflineFlow((byte) 35, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除全部脱机流水 */
	public synchronized void deleteAllOffilineFlow(
			BasicReaderListeners.DeleteAllOfflineFlowListener deleteAllOfflineFlow) {
		this.deleteAllOfflineFlow = deleteAllOfflineFlow;
		mCommandId = DELETE_ALLQPBOC_OFFLINEFLOW;
		try {
			request(mInstructionPacker.packetOfflineFlow((byte) 36, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 最终应用筛选
	 */
	public synchronized void finalSelectCmd(MPosCandidateAID selectApp,
			BasicReaderListeners.FinalSelectListener finalSelectListener) {
		// The reply uses the same FF71 rules as EMV_START.
		this.finalSelectListener = finalSelectListener;
		mCommandId = EMV_FINAL_SELECT_APPLICATION;
		try {
			request(mInstructionPacker.packetFinalSelectCmd(selectApp));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** EMV交易处理响应 */
	public synchronized void EMVProcess( List<BERTLV> datas,BasicReaderListeners.EMVProcessListener eMVProcessListener) {
		// Sends the given TLV list. On 0xA0 the reply must also carry FF6C and FF03.
		this.eMVProcessListener = eMVProcessListener;
		mCommandId = EMV_PROCESS;
		try {
			request(mInstructionPacker.packetEMVProcessCmd(datas));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 主机参与数据处理 */
	public synchronized void EMVContinueTrade(
			MPosCardHolderValidResult result,
			BasicReaderListeners.EMVContinueTradeListener eMVContinueTradeListener) {
		// The reply carries FF71 and, for approve or online request, FF56.
		this.eMVContinueTradeListener = eMVContinueTradeListener;
		mCommandId = EMV_CONTINUE_PROCESS;
		try {
			request(mInstructionPacker.packetEMVContinueTradeCmd(result));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** EMV交易确认响应 */
	public synchronized void EMVComplete(
			MPosPBOCOnlineData mposoBCOnlineData,
			BasicReaderListeners.EMVCompleteListener eMVCompleteListener) {
		// The reply's FF71 and FF56 become the AC type and response DOL.
		this.eMVCompleteListener = eMVCompleteListener;
		mCommandId = EMV_COMPLETE;
		try {
			request(mInstructionPacker.packetEMVComplete(mposoBCOnlineData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 停止EMV */
	public synchronized void EMVStop(BasicReaderListeners.EMVStopListener eMVStopListener) {
		// Stopping the EMV flow reports success without data.
		this.eMVStopListener = eMVStopListener;
		mCommandId = EMV_STOP;
		try {
			request(mInstructionPacker.packetEMVStop());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 查询密钥 */
	public synchronized void querryKeyInfo(BasicReaderListeners.QuerryKeyInfoListener querryKeyInfoListener) {
		// The reply's first byte shows whether a master key exists.
		this.querryKeyInfoListener= querryKeyInfoListener;
		mCommandId = QUERRY_KEY_INFO;
		try {
			request(mInstructionPacker.packetQuerryKeyInfoCMD());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取终端认证数据
	 * @param acquireTerminalAuthenDataListener
	 */
	public synchronized void acquireTerminalAuthenticationData(BasicReaderListeners.AcquireTerminalAuthenDataListener acquireTerminalAuthenDataListener) {
		// The reply body is returned raw.
		this.acquireTerminalAuthenDataListener = acquireTerminalAuthenDataListener;
		mCommandId = ACQUIRE_TERMINAL_AUTHENTICATION_DATA;
		try {
			request(mInstructionPacker.packetAcquireTerminalAuthenticationDataCMD());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下发服务器认证返回数据
	 * @param data
	 * @param dispatchServerAuthenDataListener
	 */
	public synchronized void dispatchServerAuthenticationData(byte[] data,BasicReaderListeners.DispatchServerAuthenDataListener dispatchServerAuthenDataListener) {
		// The server data is packed as given. Success carries no data.
		this.dispatchServerAuthenDataListener = dispatchServerAuthenDataListener;
		mCommandId = DISPATCH_SERVER_AUTHENTICATION_DATA;
		try {
			request(mInstructionPacker.packetDispatchServerAuthenticationDataCMD(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 终端申请密钥加载请求
	 * @param acquireKeyLoadRequestDataListener
	 */
	public synchronized void acquireKeyLoadRequestData(BasicReaderListeners.AcquireKeyLoadRequestDataListener acquireKeyLoadRequestDataListener) {
		// The reply body is returned raw.
		this.acquireKeyLoadRequestDataListener = acquireKeyLoadRequestDataListener;
		mCommandId = ACQUIRE_KEY_LOAD_REQUEST_DATA;
		try {
			request(mInstructionPacker.packetAcquireKeyLoadRequestDataCMD());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新主密钥
	 * @param keyVal
	 * @param updateMasterKeyListener
	 */
	public synchronized void updateMasterKey(
			byte[] keyVal,
			BasicReaderListeners.UpdateMasterKeyListener updateMasterKeyListener) {
		// The key bytes are packed as given, and the reply carries no data.
		this.updateMasterKeyListener = updateMasterKeyListener;
		mCommandId = UPDATE_MASTERKEY;
		try {
			request(mInstructionPacker
					.packetUpdateMasterKeyCMD(keyVal));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新128位主密钥 */
	public synchronized void updateMasterKey128(Byte index, String keyValue, String checkValue,
			BasicReaderListeners.UpdateMasterKeyListener updateMasterKeyListener) {
		// Shares updateMasterKeyListener and its callbacks with updateMasterKey, but uses a
		// separate id.
		this.updateMasterKeyListener = updateMasterKeyListener;
		mCommandId = UPDATE_MASTER_KEY128;
		try {
			request(mInstructionPacker.packetUpdateMasterKey128CMD(index, keyValue, checkValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 加载证书 */
	public synchronized void loadX509Crt(byte keyType,byte[] cert,BasicReaderListeners.LoadX509CrtListener loadX509CrtListener){
		// The key type and certificate bytes are packed together.
		this.loadX509CrtListener = loadX509CrtListener;
		mCommandId = LOAD_X509_CERT;
		try {
			request(mInstructionPacker.packLoadX509CertCmd(keyType,cert));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 请求RSA输密 */
	public synchronized void requestRSAPin(byte keyIndex, String message,
			BasicReaderListeners.RequestRSAPinListener requestRSAPinListener) {
		this.requestRSAPinListener = requestRSAPinListener;
		mCommandId = GET_RSA_PIN;
		try {
			request(mInstructionPacker.packReadX509PinCmd(keyIndex));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 进入固件升级模式 */
	public void enterFirmwareUpdateMode(
			BasicReaderListeners.EnterFirmwareUpdateModeListener enterFirmwareUpdateModeListener) {
		// Not synchronized, and bypasses the packer: a fixed frame goes straight to exchangeData.
		this.enterFirmwareUpdateModeListener = enterFirmwareUpdateModeListener;
		mCommandId = ENTERFIRMWAREUPDATEMODE;
		// Waits up to 20000 ms. The reply is routed through ENTERFIRMWAREUPDATEMODE.
		exchangeData(new byte[]{-10, 0, 7, 83, 68, -35, 90, -91, 0, -1, -54, 3}, 20000);
	}

	/**
	 * Hands the download to the inherited updateFirmware. Progress and the result go to the
	 * callback, not to any listener field here.
	 */
	public void updateFirmwareInner(String path, DownloadCallback callback) {
		super.updateFirmware(path, callback);
	}

	/** 创建密钥对 */
	public synchronized void createKeyPair(
			BasicReaderListeners.CreateKeyPairListtener createKeyPairListtener) {
		// The key pair comes back as FF78 in hex.
		this.createKeyPairListtener = createKeyPairListtener;
		mCommandId = CREATE_KEYPAIR_CODE;
		try {
			request(mInstructionPacker.packetCreateKeyPairCMD());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加密明文数据 */
	public synchronized void cipherData(byte keyType, byte[] plainData, byte mode,
			BasicReaderListeners.GetCipherDataListener getCipherDataListener) {
		// The cipher text comes back in tag FF73.
		this.getCipherDataListener = getCipherDataListener;
		mCommandId = CIPHER_DATA_COMMAND;
		try {
			// The packer takes mode before the plain data, which differs from this method's
			// parameter order.
			request(mInstructionPacker.packetGetDataCipherCMD(keyType, mode, plainData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 明文打包并加密 */
	public synchronized void packAndEncData(byte keyIndex, byte[] data1, byte[] data2, byte[] data3, byte[] data4,
			byte[] data5, BasicReaderListeners.PackAndEncDataListener packAndEncDataListener) {
		// The five data arrays are packed in order.
		this.packAndEncDataListener = packAndEncDataListener;
		mCommandId = PACK_AND_ECN_DATA;
		try {
			request(mInstructionPacker.packetPackAndEncDataCMD(keyIndex, data1, data2, data3, data4, data5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 等待输入数据 */
	public synchronized void waitForInputData(String message, byte inputType, byte minLength, byte maxLength,
			int timeout, BasicReaderListeners.WaitForInputDataListener waitForInputDataListener) {
		// timeout goes only into the packet. request is called in its one-argument form.
		this.waitForInputDataListener = waitForInputDataListener;
		mCommandId = WAIT_INPUT_DATA;
		try {
			request(mInstructionPacker.packetWaitForInputCMD(message, inputType, minLength, maxLength, timeout));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载二维码公钥 */
	public synchronized void loadQrcodePubKey(byte[] pubKey,
			BasicReaderListeners.LoadQrCodePublicKeyListener loadQrCodePublicKeyListener) {
		// The public key bytes are packed as given.
		this.loadQrCodePublicKeyListener = loadQrCodePublicKeyListener;
		mCommandId = LOAD_QRCODE_PUBKEY;
		try {
			request(mInstructionPacker.LoadQrCodePublicKeyListenerCMD(pubKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 生成二维码图像 */
	public synchronized void craeteQrcodImage(String content, byte type,
			BasicReaderListeners.CreateQrCodeImageListener createQrCodeImageListener) {
		// The content string and type byte are packed together.
		this.createQrCodeImageListener = createQrCodeImageListener;
		mCommandId = CREATE_QRCODE_IMAGE;
		try {
			request(mInstructionPacker.CreateQrCodeImageListenerCMD(content, type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取签名图像 */
	public synchronized void getSignImage(byte[] data, byte type,
			BasicReaderListeners.GetSignImageListener getSignImageListener) {
		// The image comes back from FF35.
		this.getSignImageListener = getSignImageListener;
		mCommandId = GET_SIGN_DATA;
		try {
			request(mInstructionPacker.packetSignImageCMD(data, type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取电子签名，超时单位为秒 */
	public synchronized void getSignatureData(int timeout, byte[] data,
			BasicReaderListeners.GetSignatureDataListener getSignatureDataListener) {
		// The timeout argument is in seconds.
		mCommandId = GET_SIGNATURE_DATA;
		this.getSignatureDataListener = getSignatureDataListener;
		try {
			// The packet gets the seconds as given, and request gets milliseconds, so 30 waits
			// 30000 ms.
			request(mInstructionPacker.packetGetSignatureDataCMD(timeout, data), timeout * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取计价器数据 */
	public synchronized void getTaximeterData(
			BasicReaderListeners.GetTaximeterDataListener getTaximeterDataListener, int timeout) {
		// Uses the same id as getTraceNO, with type 99. The success branch calls each listener
		// that is set.
		this.getTaximeterDataListener = getTaximeterDataListener;
		mCommandId = GET_MPOS_BASICPARAM;
		try {
			request(mInstructionPacker.packetGetTraceNO(99, timeout), timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取商户参数 */
	public synchronized void getTraceNO(int type, BasicReaderListeners.GetUserDataListener getTraceNOListener,
			int timeout) {
		// The type and timeout are packed, and timeout is also the reply wait.
		this.getTraceNOListener = getTraceNOListener;
		mCommandId = GET_MPOS_BASICPARAM;
		try {
			request(mInstructionPacker.packetGetTraceNO(type, timeout), timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置商户参数 */
	public synchronized void setTraceNO(UserData userData,
			BasicReaderListeners.SetUserDataListener setTraceNOListener, int timeout) {
		// The user data and timeout are packed, and timeout is also the reply wait.
		this.setTraceNOListener = setTraceNOListener;
		mCommandId = SET_MPOS_BASICPARAM;
		try {
			request(mInstructionPacker.packetSetTraceNO(userData, timeout), timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取随机数 */
	public synchronized void getRandomCode(BasicReaderListeners.GetRandomCodeListener getRandomCodeListener) {
		// Waits 6000 ms. The random value is FF40 as hex.
		mCommandId = GET_RANDOM_CODE;
		this.getRandomCodeListener = getRandomCodeListener;
		try {
			request(mInstructionPacker.packetGetRandomCodeCMD(), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加密PIN */
	public void encryptPin(EncryptPinData pinData,
			BasicReaderListeners.EncryptPinDataListener encryptPinDataListener) {
		// Waits 6000 ms. The result is FF07 as hex.
		mCommandId = ENCRYPT_PIN;
		this.encryptPinDataListener = encryptPinDataListener;
		try {
			request(mInstructionPacker.packetEnctyptPinCMD(pinData), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 激活M1卡 */
	public synchronized void activeM1Card(BasicReaderListeners.ActiveM1CardListener activeM1CardListener) {
		// Waits 6000 ms. The reply gives atq, csn and sak as hex.
		mCommandId = ACTIVE_M1CARD_CODE;
		this.activeM1CardListener = activeM1CardListener;
		try {
			request(mInstructionPacker.packetActiveM1CardCMD(), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** M1卡认证 */
	public synchronized void authM1Card(M1CardAuthModel authModel,
			BasicReaderListeners.AuthM1CardListener authM1CardListener) {
		// The auth model is packed as given.
		mCommandId = AUTH_M1CARD_CODE;
		this.authM1CardListener = authM1CardListener;
		try {
			request(mInstructionPacker.packetAuthM1CardCMD(authModel), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取M1卡数据 */
	public synchronized void readDataFormM1Card(int block,
			BasicReaderListeners.ReadM1CardDataListener readM1CardDataListener) {
		// The block number is packed, and the data comes from FF38.
		mCommandId = READ_M1CARD_CODE;
		this.readM1CardDataListener = readM1CardDataListener;
		try {
			request(mInstructionPacker.packetReadM1CardCMD(block), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 写入M1卡数据 */
	public synchronized void writeDataToM1Card(int block, byte[] data,
			BasicReaderListeners.WriteM1CardDataListener writeM1CardDataListener) {
		// The block number and data are packed together.
		mCommandId = WRITE_M1CARD_CODE;
		this.writeM1CardDataListener = writeM1CardDataListener;
		try {
			request(mInstructionPacker.packetWriteW1CardCMD(block, data), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** M1卡加值 */
	public synchronized void addDataToM1Card(int block, byte[] value,
			BasicReaderListeners.AddDataToM1CardListener addDataToM1CardListener) {
		// The block and value are packed. Success carries no data.
		mCommandId = ADD_M1CARD_CODE;
		this.addDataToM1CardListener = addDataToM1CardListener;
		try {
			request(mInstructionPacker.packetAddW1CardCMD(block, value), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** M1卡减值 */
	public synchronized void subDataFromM1Card(int block, byte[] value,
			BasicReaderListeners.SubDataFromM1CardListener subDataFromM1CardListener) {
		// The block and value are packed. Success carries no data.
		mCommandId = SUB_M1CARD_CODE;
		this.subDataFromM1CardListener = subDataFromM1CardListener;
		try {
			request(mInstructionPacker.packetSubW1CardCMD(block, value), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 复制M1卡块数据 */
	public synchronized void copyDataFromM1Card(int sourceBlock, int targetBlock,
			BasicReaderListeners.CopyDataFromM1CardListener copyDataFromM1CardListener) {
		// The source and target block numbers are packed in order.
		mCommandId = COPY_M1CARD_CODE;
		this.copyDataFromM1CardListener = copyDataFromM1CardListener;
		try {
			request(mInstructionPacker.packetCopyW1CardCMD(sourceBlock, targetBlock), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** M1卡下电 */
	public synchronized void powerDownM1Card(BasicReaderListeners.PowerOffW1CardListener powerOffW1CardListener) {
		// Waits 6000 ms. Success carries no data.
		mCommandId = POWER_DOWN_M1CARD_CODE;
		this.powerOffW1CardListener = powerOffW1CardListener;
		try {
			request(mInstructionPacker.packetPowerDownM1CardCMD(), 6000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

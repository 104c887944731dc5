/*
 * Base for a card-reader front end that runs every device operation on one background
 * communication thread. init creates that thread, a handler bound to it, and a main-looper
 * handler, so init must run before any open, exchange, close or send call; uninit stops the thread
 * and clears the handlers. Public methods store the caller's listener in a field and then post a
 * Message whose what code selects the operation: 0 or 5 to open, 1 to close, 2 to exchange data, 3
 * for a firmware update, 4 to cancel and 6 for a direct send. Subclasses supply the packet builder
 * and the result hooks, and request turns a packet into boxed bytes posted with a timeout.
 */
package com.landicorp.mpos.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.landicorp.liu.comm.api.BluetoothLog;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.model.MPosContext;
import com.landicorp.mpos.reader.model.MPosResultCode;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.CommunicationManagerBase.CommunicationMode;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceSearchListener;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one listener per device operation and the communication state shared between the caller's
 * thread and the communication thread; it is abstract because packet building and result handling
 * are left to subclasses.
 */
abstract class AbstractReader {
    /**
     * Each listener field holds the callback for one kind of device operation. In this class only
     * openDeviceListener, closeDeviceListener, cancelListener and sendListener are assigned,
     * always before their message is posted; the others are protected and are not assigned here.
     */
    protected BasicReaderListeners.BeepListener beepListener;
    protected BasicReaderListeners.BackLightOnListener backLightOnListener;
    protected BasicReaderListeners.BackLightOffListener backLightOffListener;
    protected BasicReaderListeners.ClearScreenAndBackLightOffListener clearScreenAndBackLightOffListener;
    protected BasicReaderListeners.ClearScreenListener clearScreenListener;
    protected BasicReaderListeners.OpenDeviceListener openDeviceListener;
    protected BasicReaderListeners.CloseDeviceListener closeDeviceListener;
    protected BasicReaderListeners.GetDeviceKeyBoardListener keyBoardInputListener;
    protected BasicReaderListeners.GetDeviceInfoListener getDeviceInfoListener;
    protected BasicReaderListeners.GetRandomCodeListener getRandomCodeListener;
    protected BasicReaderListeners.LoadMasterKeyListener loadMasterKeyListener;
    protected BasicReaderListeners.LoadSessionKeyListener loadSessionKeyListener;
    protected BasicReaderListeners.LoadTrackKeyListener loadTrackKeyListener;
    protected BasicReaderListeners.LoadMacKeyListener loadMacKeyListener;
    protected BasicReaderListeners.LoadPinKeyListener loadPinKeyListener;
    protected BasicReaderListeners.PrintListener printListener;
    protected BasicReaderListeners.GetPrintStateListener getPrintStateListener;
    protected BasicReaderListeners.EnterFirmwareUpdateModeListener enterFirmwareUpdateModeListener;
    protected BasicReaderListeners.LoadQrCodePublicKeyListener loadQrCodePublicKeyListener;
    protected BasicReaderListeners.CreateQrCodeImageListener createQrCodeImageListener;
    protected BasicReaderListeners.CreateKeyPairListtener createKeyPairListtener;
    protected BasicReaderListeners.LoadX509CrtListener loadX509CrtListener;

    protected BasicReaderListeners.TestCommunicationLinkListener testCommunicationLinkListener;
    protected BasicReaderListeners.SetDateTimeListener setDateTimeListener;
    protected BasicReaderListeners.GetDateTimeListener getDateTimeListener;
    protected BasicReaderListeners.CalcMacListener calcMacListener;
	protected BasicReaderListeners.SetBackLightLevelListener setBackLightLevelListener;
	protected BasicReaderListeners.ActiveM1CardListener activeM1CardListener;
	protected BasicReaderListeners.AuthM1CardListener authM1CardListener;
	protected BasicReaderListeners.ReadM1CardDataListener readM1CardDataListener;
	protected BasicReaderListeners.WriteM1CardDataListener writeM1CardDataListener;
	protected BasicReaderListeners.CopyDataFromM1CardListener copyDataFromM1CardListener;
	protected BasicReaderListeners.AddDataToM1CardListener addDataToM1CardListener;
	protected BasicReaderListeners.SubDataFromM1CardListener subDataFromM1CardListener;
	protected BasicReaderListeners.ReadReversalListener readReversalListener;
	protected BasicReaderListeners.WriteReversalListener writeReversalListener;
	protected BasicReaderListeners.ClearReversalListener clearReversalListener;
	protected BasicReaderListeners.SetUserDataListener setTraceNOListener;
	protected BasicReaderListeners.GetUserDataListener getTraceNOListener;
	protected BasicReaderListeners.ResetDeviceListener resetDeviceListener;
	protected BasicReaderListeners.GetPANListener getPANListener;
	protected BasicReaderListeners.GetSignImageListener getSignImageListener;
	protected BasicReaderListeners.SetTerminalInfoListener setTerminalInfoListener;
	protected BasicReaderListeners.GetPANCipherListener getPANCipherListener;
	protected BasicReaderListeners.GetTrackDataPlainListener getTrackDataPlainListener;
	protected BasicReaderListeners.GetTrackDataCipherListener getTrackDataCipherListener;
	protected BasicReaderListeners.GetSignatureDataListener getSignatureDataListener;

	protected BasicReaderListeners.CheckICCardOnListener checkICCardOnListener;
	protected BasicReaderListeners.PowerUpICCardListener powerUpICCardListener;
	protected BasicReaderListeners.SendAPDUListener sendAPDUListener;
	protected BasicReaderListeners.PowerDownICCardListener powerDownICCardListener;
	protected BasicReaderListeners.InputPinListener inputPinListener;
	protected BasicReaderListeners.ClearPubKeysListener clearPubKeysListener;
	protected BasicReaderListeners.DeletePubKeyListener deletePubKeyListener;
	protected BasicReaderListeners.ClearAidsListener clearAidsListener;
	protected BasicReaderListeners.AddAidListener addAidListener;
	protected BasicReaderListeners.DeleteAidListener deleteAidListener;
	protected BasicReaderListeners.CancelTradeListener cancelListener;
	protected BasicReaderListeners.StartEmvTradeListener startEmvTradeListener;
	protected BasicReaderListeners.WaitForInputDataListener waitForInputDataListener;
	protected BasicReaderListeners.EMVProcessListener eMVProcessListener;
	protected BasicReaderListeners.EMVContinueTradeListener eMVContinueTradeListener;
	protected BasicReaderListeners.EMVStopListener eMVStopListener;
	protected BasicReaderListeners.EMVCompleteListener eMVCompleteListener;
	protected BasicReaderListeners.FinalSelectListener finalSelectListener;

	protected BasicReaderListeners.RequestRSAPinListener requestRSAPinListener;
	protected BasicReaderListeners.AddPubKeyListener addPubKeyListener;
	protected BasicReaderListeners.AddPubKeyCipherListener addPubKeyCipherListener;

    protected BasicReaderListeners.SendCommandListnener sendCommandListnener;
    protected BasicReaderListeners.SendListener sendListener;
    protected BasicReaderListeners.LightOnListener lightOnListener;
    protected BasicReaderListeners.LightOffListener lightOffListener;

    protected BasicReaderListeners.PackAndEncDataListener packAndEncDataListener;
    protected BasicReaderListeners.AcquireTerminalAuthenDataListener acquireTerminalAuthenDataListener;
    protected BasicReaderListeners.DispatchServerAuthenDataListener dispatchServerAuthenDataListener;
    protected BasicReaderListeners.UpdateMasterKeyListener updateMasterKeyListener;
    protected BasicReaderListeners.AcquireKeyLoadRequestDataListener acquireKeyLoadRequestDataListener;
    
    protected BasicReaderListeners.GetDeviceElectricityListener getDeviceElectricityListener;
    protected BasicReaderListeners.GetDeviceCapabilityListener getDeviceCapabilityListener;
    protected BasicReaderListeners.EncryptPinDataListener encryptPinDataListener;
    protected BasicReaderListeners.QpbocStartListener qpbocStartListener;
    protected BasicReaderListeners.WaitingCardListener waitingCardListener;
    protected BasicReaderListeners.WaitingCardUnplugListener waitingCardUnplugListener;
    protected BasicReaderListeners.SetTLVListener setTLVListener;
    protected BasicReaderListeners.GetTaximeterDataListener getTaximeterDataListener;

    protected BasicReaderListeners.ConfigDolListener configDolListener;
    protected BasicReaderListeners.GetDolDataListener getDolDataListener;
    protected BasicReaderListeners.ReadOfflineFlowListener readOfflineFlowListener;
    protected BasicReaderListeners.DeleteOfflineFlowListener deleteOfflineFlowListener;
	protected BasicReaderListeners.DeleteAllOfflineFlowListener deleteAllOfflineFlow;
	protected BasicReaderListeners.GetOfflineFlowNumListener getOfflineFlowNum;
	protected BasicReaderListeners.GetCipherDataListener getCipherDataListener;
	protected BasicReaderListeners.PowerOffW1CardListener powerOffW1CardListener;
    protected BasicReaderListeners.QuerryKeyInfoListener querryKeyInfoListener;
    protected BasicReaderListeners.DisplayLinesListener displayLinesListener;
    /** 设备连接 */
    CommunicationManagerBase mCommunicationManager = null;
    /** 通信回调 */
    CommunicationCallBackImp mCommunicationCallback;
    private Context mContext;
    /** 通信 */
    private HandlerThread mCommunicationHandlerThread = null;
    /**
     * Handler bound to the communication thread's looper; every operation is posted here, so
     * operations run one at a time in posting order. It is null before init and after uninit.
     * cancelExchange and updateFirmware check for that, but the other posting methods do not.
     */
    private Handler mCommunicationHandler = null;
    /**
     * Handler on the main looper, created in init and cleared in uninit; this class only creates,
     * exposes and clears it.
     */
    Handler mMainHandler = null;
    // 上一次命令ID
    protected long mCommandId =  0;
    private static final String DEBUG_TAG = "AbstractReader";
    protected boolean isShowLog = false; //打印日志

    /**
     * Value of mCommandId meaning no command is recorded; init resets to it.
     */
    protected static final long COMMAND_NONE = 0x00;
    /** 缺省接收数据超时时间 */
    private static int DEFAULT_TIMEOUT = 20000;
    public AbstractReader() {
        super();
    }
    /**
     * @description 设置接口底层日志打印
     * @param enable
     */
    public void setShowLog(boolean enable){
    	// Besides setting the protected flag, this also switches logging in the Bluetooth
    	// communication library.
    	isShowLog=enable;
    	BluetoothLog.setBluetoothLog(enable);
    }
    
    /**
     * @description 初始化设备类
     * @param context
     * 上下文
     */
    public synchronized void init(Context context) {
        // Each call starts a new communication thread and builds new callback and handler objects
        // around it, overwriting the fields rather than reusing them.
        this.mContext = context;
        // Started before getLooper is used below, because getLooper returns null for a thread that
        // is not alive.
        mCommunicationHandlerThread = new HandlerThread("CommunicationWithDeviceThread");
        mCommunicationHandlerThread.start();

        mCommunicationCallback = new CommunicationCallBackImp(this);
        mCommunicationHandler = new CommunicationWithDeviceHandler(this,
                mCommunicationHandlerThread.getLooper());
        // 设置主UI线程
        mMainHandler = new Handler(Looper.getMainLooper());
        // Resets the last command id so a fresh session starts with no command recorded.
        mCommandId = COMMAND_NONE;
		// Also publishes the context through MPosContext for code that reads it from there.
		MPosContext.setContext(context);
    }

    /**
     * These accessors expose the shared communication state to subclasses and helper classes; the
     * setters replace a field without restarting or stopping anything.
     */
    protected CommunicationCallBackImp getmCommunicationCallback() {
        return mCommunicationCallback;
    }

    protected Handler getmCommunicationHandler() {
        return mCommunicationHandler;
    }

    protected HandlerThread getmCommunicationHandlerThread() {
        return mCommunicationHandlerThread;
    }

    protected CommunicationManagerBase getmCommunicationManager() {
        return mCommunicationManager;
    }

    public Context getmContext() {
        return mContext;
    }

    protected Handler getmMainHandler() {
        return mMainHandler;
    }

    protected long getmCommandId() {
        return mCommandId;
    }

    protected void setmCommandId(long mCommandId) {
        this.mCommandId = mCommandId;
    }

    protected void setmCommunicationCallback(CommunicationCallBackImp mCommunicationCallback) {
        this.mCommunicationCallback = mCommunicationCallback;
    }

    protected void setmCommunicationHandler(Handler mCommunicationHandler) {
        this.mCommunicationHandler = mCommunicationHandler;
    }

    protected void setmCommunicationHandlerThread(HandlerThread mCommunicationHandlerThread) {
        this.mCommunicationHandlerThread = mCommunicationHandlerThread;
    }

    protected void setmCommunicationManager(CommunicationManagerBase mCommunicationManager) {
        this.mCommunicationManager = mCommunicationManager;
    }

    protected void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    protected void setmMainHandler(Handler mMainHandler) {
        this.mMainHandler = mMainHandler;
    }

    /**
     * Subclasses return the packer they use to build command packets.
     */
    protected abstract BasicPacker createInstructionPacker();

    /**
     * Result hooks implemented by subclasses; in this class only request calls one,
     * processResultOnError, when sending a packet fails.
     */
    protected abstract void processResultOnError(int status, String error);

    protected abstract void processResultOnProgress(byte[] data);

    protected abstract void processResultOnReceive(byte[] data);

    protected abstract void processResultOnSendOK();

    protected abstract void processResultOnTimeout();

    /**
     * @description 查询蓝牙或者USB设备
     * @param listener
     * 监听
     * @param isLookingUsb
     * 是否查找USB模式的设备
     * @param isLookingBlueTooth
     * 是否查找蓝牙模式的设备
     * @param duration
     * 超时时间：单位毫秒
     */
    public synchronized void startSearchDev(CommunicationManagerBase.DeviceSearchListener listener , boolean isLookingUsb, boolean isLookingBlueTooth,long duration) {
        // The search is a static call that uses mContext, which stays null until init runs;
        // duration is in milliseconds, as the parameter note states.
        CommunicationManagerBase.searchDevices(listener ,isLookingUsb ,isLookingBlueTooth,duration, mContext);
    }
    
    /**
     * @description 停止查找当前设备
     */
    public synchronized void stopSearchDev(){
    	CommunicationManagerBase.stopSearchDevices();
    }
    /**
     * @description 查询已绑定的蓝牙设备。
     * @return ArrayList<DeviceInfo>
     */
    public ArrayList<DeviceInfo> getBondedDevices(){
     	// This always asks the Bluetooth channel, whatever channel was used to open a device. The
     	// manager obtained here is local and does not replace mCommunicationManager.
     	CommunicationManagerBase mBtManager=CommunicationManagerBase.getInstance(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH, mContext);	
		return mBtManager.getBondedDevices();	  
     }
    /**
     * @description 连接指定的设备。
     * @param context
     * @param devInfo
     * 蓝牙或者USB设备
     * @param listener
     * 打开设备监听
     */
 	public synchronized void openDevice(Context context, DeviceInfo devInfo, BasicReaderListeners.OpenDeviceListener listener){
 	 	// init
		this.init(context);
		
		// Posting relies on the handler that init has just created.
		this.openDevice(devInfo, listener);
 	}
 	/**
 	 * @description 打开指定的设备
 	 * @param devInfo
 	 * 设备信息
 	 * @param listener
 	 * 监听
 	 */
    public synchronized void openDevice(DeviceInfo devInfo, BasicReaderListeners.OpenDeviceListener listener) {
        // The listener is stored before posting so it is already in place when the communication
        // thread handles the open request.
        this.openDeviceListener = listener;
        Message msg = Message.obtain();
        // Code 0 is the same value the mode overload below uses for master/slave.
        msg.what = 0;
        // With a null devInfo the previous manager is kept and the message carries no identifier.
        if (null != devInfo) {
            this.mCommunicationManager = CommunicationManagerBase
                    .getInstance(devInfo.getDevChannel(), mContext);
            // Only the identifier travels in the message; the channel is chosen here by picking
            // the manager instance for devInfo's channel.
            msg.obj = devInfo.getIdentifier();
        }
        // This throws NullPointerException if init has not run or if uninit has cleared the
        // handler.
        this.mCommunicationHandler.sendMessage(msg);
    }

    /**
     * @description 打开指定的设备,指定模式
     * @param mode
     * 设备模式，Master/Slave模式和Duplex模式。
     * @param devInfo
     * 设备信息
     * @param listener
     * 设备监听
     */
    public synchronized void openDevice(CommunicationManagerBase.CommunicationMode mode,DeviceInfo devInfo, BasicReaderListeners.OpenDeviceListener listener) {
        this.openDeviceListener = listener;
        Message msg = Message.obtain();
        // A mode other than the two checked ones, including null, leaves what at the 0 that
        // Message.obtain gives, so it is posted like the master/slave case.
        if(CommunicationManagerBase.CommunicationMode.MODE_MASTERSLAVE==mode)
        	msg.what = 0;
        else
        	if(CommunicationManagerBase.CommunicationMode.MODE_DUPLEX==mode)
        		msg.what=5;
        if (null != devInfo) {
            this.mCommunicationManager = CommunicationManagerBase
                    .getInstance(devInfo.getDevChannel(), mContext);
            msg.obj = devInfo.getIdentifier();
        }
        // The open request is queued behind any operations already posted to the communication
        // thread.
        this.mCommunicationHandler.sendMessage(msg);
    }

    
    /**
     * @description 设备去初始化
     */
    public synchronized void uninit() {
        // Quitting the looper ends the communication thread, and messages still queued are dropped
        // without being handled.
        this.mCommunicationHandlerThread.getLooper().quit();
        // After this, methods that post without a null check throw until init runs again.
        this.mCommunicationHandler = null;
        this.mMainHandler = null;
        this.mContext = null;
    }
  
    /**
     * Uses the default timeout of 20000 ms. Any exception while packing or posting, such as a null
     * handler or packet, is reported through processResultOnError with code 22 and its
     * MPosResultCode description instead of reaching the caller.
     */
    protected void request(AbstractPacket packet) {
        try {
            this.request(packet, DEFAULT_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            processResultOnError(22,
                    MPosResultCode.getDescription(22));
        }
    }

    /**
     * Unlike the one-argument form, this one lets exceptions reach the caller.
     */
    protected void request(AbstractPacket packet, int timeout) {
        this.exchangeData(packet.toBytes(), timeout);
    }
    protected void exchangeData(byte[] data, int timeout) {
        // Boxes each byte into a List<Byte>, the form the exchange message carries; an empty array
        // gives an empty list, which is still posted.
        List<Byte> transferData = new ArrayList<Byte>();
        for (int index = 0; index < data.length; index++) {
            transferData.add(Byte.valueOf(data[index]));
        }
        this.exchangeData(transferData, timeout);
    }

    // 传递数据
    private void exchangeData(List<Byte> data, int timeout) {
        Message msg = Message.obtain();
        // Code 2 is the exchange request. arg1 carries the timeout, for example 20000 when reached
        // from request(packet).
        msg.what = 2;
        msg.obj = data;
        msg.arg1 = timeout;

        this.mCommunicationHandler.sendMessage(msg);
    }

    /**
     * @description 关闭设备
     * @param listener
     * 设备监听
     */
    public synchronized void closeDevice(BasicReaderListeners.CloseDeviceListener listener) {
        // The listener is set first so it is ready when the close, code 1, is handled on the
        // communication thread.
        this.closeDeviceListener = listener;
        Message msg = Message.obtain();
        msg.what = 1;
        this.mCommunicationHandler.sendMessage(msg);
    }
    /**
     * @description 取消流程操作。
     * @param listener
     *  取消结果监听
     */
    public synchronized void cancelTrade(BasicReaderListeners.CancelTradeListener listener) {
        // Stores cancelListener and then posts the cancel; calling cancelExchange alone posts the
        // same cancel without changing the listener.
        this.cancelListener = listener;
        cancelExchange() ;
    }
    /**
     * @description 取消当前数据交换
     */
    public synchronized void cancelExchange() {
        Message msg = Message.obtain();
        msg.what = 4;
        // Code 4 requests cancellation. Before init or after uninit the handler is null, so
        // nothing is posted and no error is raised.
        if(this.mCommunicationHandler!=null)
        this.mCommunicationHandler.sendMessage(msg);
    }
    /**
     * @description 软件更新固件
     * @param path
     * 路径名
     * @param callback
     * 下载固件回调
     */
    public void updateFirmware(String path, DownloadCallback callback) {
        // Code 3 starts a firmware update, with the DownloadCallback as obj and the file path in a
        // Bundle under the key filepath. This method is not synchronized and, like cancelExchange,
        // does nothing when there is no handler.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = callback;
        Bundle bdl = new Bundle();
        bdl.putString("filepath", path);
        msg.setData(bdl);
        if(mCommunicationHandler!=null)
        mCommunicationHandler.sendMessage(msg);
    }
    
    /**
     * @description 打断当前操作
     */
    public void breakOpenProcess() {
        // Runs on the caller's thread instead of being posted, so it is not queued behind messages
        // waiting on the communication thread. It does nothing if no device manager has been
        // chosen yet.
        if (null != this.mCommunicationManager) {
            this.mCommunicationManager.breakOpenProcess();
        }
    }
    /**
     * @description 设备是否已连接。
     * @return true/false
     */
    public boolean isConnected(){
    	// Returns false while no device channel has been chosen, and otherwise the manager's own
    	// answer.
    	if(mCommunicationManager==null)
    		return false;
    	return mCommunicationManager.isConnected();
    }
    /**
     * @description 直接发送数据通信。
     * @param contents
     * 发送数据
     * @param listener
     * 发送数据结果监听
     */
    public void send(byte[] contents,final BasicReaderListeners.SendListener listener){
        // Builds the same List<Byte> form as exchangeData; a null array throws
        // NullPointerException here, before the listener is stored.
        List<Byte> transferData = new ArrayList<Byte>();
        for (int index = 0; index < contents.length; index++) {
            transferData.add(Byte.valueOf(contents[index]));
        }        
    	 this.sendListener=listener;
         Message msg = Message.obtain();
          // Code 6 is a direct send. arg1 is set to 1 here, whereas in exchange messages it holds
          // the timeout.
          msg.what = 6;
          msg.obj = transferData;
          msg.arg1=1;
         // Unlike the open and close methods, send is not synchronized, and like them it does not
         // check the handler for null.
         this.mCommunicationHandler.sendMessage(msg);   
    }
}

/*
 * Adapts the shared card reader to DeviceApi: each operation builds the reader's parameter
 * objects, makes one asynchronous reader call and passes a callback object. The callbacks hold
 * this manager, and usually the caller's request code, and report through sendMessage, which posts
 * to the handler given at construction. Connection goes through connectDevice, which either reads
 * user data from an already connected reader or searches for and opens a device, always with
 * request code 544. Preferences keep the last trace number, and the context must be an Activity
 * for the factory chooser to open.
 */
package com.sh.yunrich.huishua.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.landicorp.android.mpos.reader.YunZFMPOS;
import com.landicorp.android.mpos.reader.model.InputPinParameter;
import com.landicorp.android.mpos.reader.model.PBOCOnlineData;
import com.landicorp.android.mpos.reader.model.StartPBOCParam;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.UserData;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.ui.ChooseFactoryAct;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.HexUtils;

/**
 * 里迪读卡器管理类
 */
public class LianDiReaderManager implements DeviceApi {

    /**
     * Reader taken from the application at construction; every operation here, and the search
     * callback, uses this same object.
     */
    YunZFMPOS reader;

    /**
     * Request code passed to startActivityForResult when the factory chooser opens.
     */
    private final int factoryRequestCode = 545;
    Context context;
    private Handler handler;// 发送读卡结果

    /**
     * Shared with the callbacks: DeviceSearchCallback2 reads its state to decide whether to keep
     * searching, and TaximeterDataCallback2 closes it. connectDevice replaces it on each attempt.
     */
    MainFrameTask progressTask = null;

    public LianDiReaderManager(Handler handler, Context context) {
        // customTagPrefix is static, so this tag prefix applies to later LogUtils output from any
        // class.
        LogUtils.customTagPrefix = "LianDiManager";

        this.context = context;
        this.handler = handler;

        this.reader = HuiShuaApp.getInstance().getYunZfMpos();
        progressTask = new MainFrameTask(this.context);

        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 保存数据
     */
    void saveUserData(UserData data) {
        data.getBatchNo();
        // The reader's trace number is stored as HuiShua_pseq. When it is empty, the label falls
        // back to 000001, and uploadOrder writes batch 000001 and trace 000001 back to the reader
        // under request code 0.
        String label = data.getTraceNo();
        if (TextUtils.isEmpty(label)) {
            label = "000001";

            ReaderResponseData responseData = new ReaderResponseData();
            responseData.setLabel("000001");
            responseData.setExtra("000001");
            uploadOrder(responseData, 0);
        }
        prefsEditor.putString("HuiShua_pseq", label);
        // commit writes synchronously, so the preference is saved before the device info is.
        prefsEditor.commit();

        CommonUtils.saveDeviceInfo(context, data.getTaximeterData());
    }

    void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    final void openFactoryChooser() {
        // The cast throws ClassCastException if context is not an Activity; the chooser's result
        // returns with request code 545.
        Intent intent = new Intent(context, ChooseFactoryAct.class);
        ((Activity) context).startActivityForResult(intent, factoryRequestCode);
    }

    @Override
    public boolean isReady() {
        return reader.isConnected();
    }

    @Override
    public void encryptPacket(String data, String keyIndexHex, String ivHex, String macText,
                              String routingText, final int requestCode) {

        String keyIndexStr = keyIndexHex;
        String ivStr = ivHex;
        String dataMacStr = macText;
        String routingStr = routingText;
        // Only the IV and MAC text are defaulted to empty strings; keyIndexHex, routingText and
        // data must not be null.
        if (TextUtils.isEmpty(ivStr)) {
            ivStr = "";
        }
        if (TextUtils.isEmpty(dataMacStr)) {
            dataMacStr = "";
        }
        byte[] keyIndex = ByteUtils.hex2byte(keyIndexStr);
        byte[] iv = ByteUtils.hex2byte(ivStr);
        // MAC text, routing and payload are sent as the default-charset bytes of the strings,
        // while the key index and IV are hex-decoded.
        byte[] dataMac = dataMacStr.getBytes();
        byte[] routing = routingStr.getBytes();
        byte[] plainData = data.getBytes();
        reader.cipherData(
                (byte) 0,
                plainData,
                keyIndex,
                iv,
                dataMac,
                routing,
                new PackAndEncDataCallback2(this, requestCode));

    }

    @Override
    public void disconnect() {
        reader.cancleTrade();

    }

    @Override
    public void signalReady(byte type, String amount, String dateStr, String timeStr) {
        byte transactionType = type;
        String authorizedAmount = amount;
        String date = dateStr;
        String time = timeStr;
        // Other amount is fixed at twelve zeros, online processing is forced, and contact,
        // contactless and magnetic cards are all allowed. The start result goes to
        // PbocStartCallback2 (296 or 295) and the processing result to EmvProcessCallback2 (294 or
        // 295).
        StartPBOCParam startPBOCParam = new StartPBOCParam();
        startPBOCParam.setTransactionType(transactionType);
        startPBOCParam.setAuthorizedAmount(authorizedAmount);
        startPBOCParam.setOtherAmount("000000000000");
        startPBOCParam.setDate(date);
        startPBOCParam.setTime(time);
        startPBOCParam.setForbidContactCard(false);
        startPBOCParam.setForceOnline(true);
        startPBOCParam.setForbidMagicCard(false);
        startPBOCParam.setForbidContactlessCard(false);
        reader.startPBOC(startPBOCParam,
                new EmvProcessCallback2(this),
                new PbocStartCallback2(this));
    }

    /**
     * 设备自动连接
     *
     * @param defaultDevice 默认选择设备
     */
    @Override
    public void connectDevice(final Device defaultDevice) {

        // Must be assigned before the search or the read starts, because the callbacks read this
        // field.
        progressTask = new MainFrameTask(context);
        progressTask.setDialogCancel(true);// 取消保护
        progressTask.startProgressDialog("正在连接设备\n请确保设备已开启......");
        // An already connected reader skips the search; user data is read directly and later
        // posted under 544.
        if (reader.isConnected()) {
            getUserData(544);
        } else {
            String diviceId = defaultDevice.getDEVICEID();

            // A missing id, or the placeholder M35-iOS or isNull, starts a search with timeout
            // 80000. The id is cleared first, so DeviceSearchCallback2 can tell at completion
            // whether any match set it.
            if (TextUtils.isEmpty(diviceId) || "M35-iOS".equals(diviceId) || "isNull".equals(diviceId)) {
                defaultDevice.setDEVICEID("");
                reader.startSearchDev(new DeviceSearchCallback2(this, defaultDevice), false, true, 80000L);
            } else {
                // A stored id is opened directly over Bluetooth, again with request code 544.
                openDevice(defaultDevice, 544);
            }
        }
    }

    @Override
    public void scanDevices(final BaseAdapter listAdapter) {
        // A manual scan that fills listAdapter through LiandiDeviceSearchListener, using the same
        // 80000 timeout as the automatic search.
        reader.startSearchDev(new LiandiDeviceSearchListener(this, listAdapter), false, true, 1000 * 80);
    }

    @Override
    public void connectBluetoothDevice(String deviceId, String deviceName) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        deviceInfo.setIdentifier(deviceId);
        deviceInfo.setName(deviceName);
        reader.openDevice(deviceInfo, new DeviceIdOpenListener(this, deviceId));

    }

    @Override
    public void requestPayment(int requestCode, String cardNo, String amount) {
        InputPinParameter inputPinParameter = new InputPinParameter();
        inputPinParameter.setCardNO(cardNo);
        // PIN entry uses timeout 96 and PIN key index 0.
        inputPinParameter.setTimeout(96L);
        inputPinParameter.setAmount(amount);
        inputPinParameter.setPinkeyIndex((byte) 0);
        reader.inputPin(inputPinParameter, new InputPinCallback2(this, requestCode));

    }

    @Override
    public void readDeviceInfo(int requestCode) {
        reader.getDeviceInfo(new GetDeviceInfoCallback(this, requestCode));
    }

    @Override
    public void verifyDeviceCode(String packageId, int requestCode) {
        byte[] aid = HexUtils.hexToBytes(packageId);
        reader.AddAid(aid, new AddAidCallback(this, requestCode));
    }

    @Override
    public void verifyPinCode(String keyIndexStr, String keyStr, int requestCode) {
        // The key is keyIndexStr followed by the first 8 characters of keyStr, hex-decoded. For
        // example, 01 and AABBCCDDEEFF give 01AABBCCDD. A keyStr shorter than 8 characters throws
        // StringIndexOutOfBoundsException. verifyTrack, verifyMac and verifyPassword build their
        // keys the same way.
        byte[] code16_16 = HexUtils.hexToBytes(keyIndexStr + keyStr.substring(0, 8));
        reader.loadPinKey((byte) 0, (byte) 0, code16_16,
                new LoadPinKeyCallback(this, requestCode));
    }

    @Override
    public void verifyTrack(String keyIndexStr, String keyStr, int requestCode) {
        byte[] code16_16 = HexUtils.hexToBytes(keyIndexStr + keyStr.substring(0, 8));
        reader.loadTrackKey((byte) 0, (byte) 0, code16_16, new LoadTrackKeyCallback(this, requestCode));
    }

    @Override
    public void verifyMac(String keyIndex, String keyStr, int requestCode) {
        byte[] key16_16 = HexUtils.hexToBytes(keyIndex + keyStr.substring(0, 8));
        reader.loadMacKey((byte) 0, (byte) 0, key16_16, new LoadMacKeyCallback(this, requestCode));
    }

    @Override
    public void verifyCardNo(String keyStr, final int requestCode) {
        // The whole keyStr is hex-decoded, without the 8-character cut that the key loaders use.
        byte[] conf = HexUtils.hexToBytes(keyStr);
        reader.addPubKey(conf, new AddPubKeyCallback(this, requestCode));
    }

    @Override
    public void verifyPassword(String keyIndex, String keyStr, int requestCode) {
        byte[] conf = HexUtils.hexToBytes(keyIndex + keyStr.substring(0, 8));
        reader.loadMasterKey((byte) 0, conf, new LoadMasterKeyCallback(this, requestCode));
    }

    @Override
    public void verifyAuthSimple(int requestCode) {
        reader.clearPubKey(new ClearPubKeyCallback(this, requestCode));
    }

    @Override
    public void verifyCardAlt(int requestCode) {
        reader.clearAids(new ClearAidsCallback(this, requestCode));
    }

    @Override
    public void sendEncoded(int requestCode, String origin) {
        // The MAC is computed over the default-charset bytes of origin with key index 0.
        reader.calculateMac(origin.getBytes(), (byte) 0, new CalcMacCallback2(this, requestCode));

    }

    @Override
    public void notifyCompleted(int requestCode) {
        reader.getPANPlain(new GetPanCallback2(this, requestCode));

    }

    @Override
    public void cancelOperation(final int requestCode) {
        // Requests encrypted track data with mode 0; TrackDataCipherCallback2 posts the tracks in
        // a Bundle.
        reader.getTrackDataCipher((byte) 0, new TrackDataCipherCallback2(this, requestCode));

    }

    @Override
    public void reset() {
        reader.PBOCStop(new PbocStopCallback(this));

    }

    @Override
    public void clearBuffer(final int requestCode) {

        reader.closeDevice(new CloseDeviceCallback2(this, requestCode));
    }

    @Override
    public void readCardData(final int requestCode, String tlv, String authRespCode) {
        // 处理后台返回的EMV消息对象
        PBOCOnlineData pBOCOnlineData = new PBOCOnlineData();
        // The authorization response code is sent as ASCII bytes, while the TLV is hex-decoded.
        // OnlineDataProcessCallback posts only when the reader approves.
        pBOCOnlineData.setAuthRespCode(HexUtils.toAsciiBytes(authRespCode));
        pBOCOnlineData.setOnlineData(HexUtils.hexToBytes(tlv));

        reader.onlineDataProcess(pBOCOnlineData, new OnlineDataProcessCallback(this, requestCode));
    }

    @Override
    public void encryptSend(String str, byte type) {
        // Results arrive as message 297 or 304, not under a caller's request code.
        reader.cipherData((byte) 0, str.getBytes(), type, new GetCipherDataCallback2(this));

    }

    /**
     * 在读卡器屏幕上显示文字
     */
    @Override
    public void configure(String merchantStr) {
        reader.displayLines((byte) 0x02, (byte) 0x02, merchantStr,
                true, 2, new DisplayLinesCallback(this));

    }

    /**
     * 上传流水号
     *
     * @param seqStr 流水号
     */
    @Override
    public void uploadRecord(String seqStr, int requestCode) {
        // The batch is fixed at 000001 and seqStr becomes the trace number. On a failed write,
        // SetUserDataCallback2 retries with later batch labels.
        ReaderResponseData responseData = new ReaderResponseData();
        responseData.setLabel("000001");
        responseData.setExtra(seqStr);
        uploadOrder(responseData, requestCode);
    }

    @Override
    public void startCardRead(final int requestCode, String timeout, String amountStr, int cardType) {
        reader.waitingCard(BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD, timeout,
                amountStr, cardType, new WaitingCardCallback2(this, requestCode));
    }

    @Override
    public void uploadOrder(ReaderResponseData uploadData, final int requestCode) {
        // Bytes become taximeter data, name the merchant number, label the batch, extra the trace
        // and value the merchant name. SetUserDataCallback2 may call back into this method to
        // retry.
        UserData userData = new UserData();
        userData.setTaximeterData(uploadData.getBytes());
        userData.setMerchantNo(uploadData.getName());
        userData.setBatchNo(uploadData.getLabel());
        userData.setTraceNo(uploadData.getExtra());
        userData.setMerchantName(uploadData.getValue());
        reader.setUserData(userData, new SetUserDataCallback2(this, uploadData, requestCode), 6000);
    }

    public void getUserData(final int requestCode) {
        // On success, TaximeterDataCallback2 closes the progress dialog, stores the trace number
        // and posts the UserData.
        reader.getUserData(new TaximeterDataCallback2(this, requestCode), 5000);
    }

    @Override
    public void abort() {
        reader.stopSearchDev();
    }

    /**
     * Uses ds's device number as the name and its id as the identifier; AutoConnectOpenListener
     * receives ds and requestCode.
     */
    public void openDevice(final Device ds, final int requestCode) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(ds.getDEVICENO());
        deviceInfo.setIdentifier(ds.getDEVICEID());
        deviceInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        reader.openDevice(deviceInfo, new AutoConnectOpenListener(this, ds, requestCode));

    }

    public void sendMessage(int what, Object obj) {
        // what carries the request or status code and obj the payload, whose type differs by code:
        // String, byte[], Bundle or reader result objects.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}

/*
 * Adapts the mPOS SDK to the app's DeviceApi. Each method builds an SDK request and passes a small
 * listener that holds this controller and the caller's request code. Later that listener posts the
 * result to the shared Handler through sendMessage, using the code as the message's what. A
 * connection runs connectDevice, then openDevice or a Bluetooth search, then OpenDeviceCallback,
 * getUserData, TaximeterDataCallback and finally saveTraceNo. The SDK object comes from
 * HuiShuaApp, and the "userInfo" preferences hold the device identity and the trace number.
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

import com.landicorp.mpos.util.ByteUtils;
import com.newland.qianhai.mpos.NewlandMPos;
import com.newland.qianhai.mpos.QianhaiInterface;
import com.newland.qianhai.mpos.device.DeviceInfo;
import com.newland.qianhai.mpos.device.UserData;
import com.newland.qianhai.mpos.pboc.PBOCOnlineData;
import com.newland.qianhai.mpos.pboc.StartPBOCParam;
import com.newland.qianhai.mpos.pininput.InputPinParameter;
import com.sh.yunrich.huishua.HuiShuaApp;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.ui.ChooseFactoryAct;
import com.sh.yunrich.huishua.ui.view.MainFrameTask;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.HexUtils;

public class NewlandDeviceController implements DeviceApi {

    /**
     * Must be an Activity by the time chooseFactory runs, since it is cast there to start an
     * activity for result.
     */
    Context context;
    /**
     * Shared SDK object from HuiShuaApp. Listeners such as AutoConnectSearchListener call it
     * directly to stop a search or check state.
     */
    NewlandMPos mposDevice;
    Handler handler;
    /**
     * Progress dialog whose showing state gates the connect listeners. connectDevice replaces it
     * on each attempt.
     */
    MainFrameTask progressTask;

    private SharedPreferences prefs;
    /**
     * Package-visible so that OpenDeviceCallback can store the connected device's details through
     * this same editor.
     */
    SharedPreferences.Editor prefsEditor;

    public NewlandDeviceController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        mposDevice = HuiShuaApp.getInstance().getNewlandMpos();
        progressTask = new MainFrameTask(context);
        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public boolean isReady() {
        return mposDevice.isConnected();
    }

    /**
     * Every listener funnels its result here. Message.obtain takes a message from the pool, and
     * with a null handler the result is dropped without error.
     */
    public void sendMessage(int what, Object o) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = o;
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * Reads the user data stored on the terminal with a 5000 ms timeout. TaximeterDataCallback
     * closes the progress dialog, calls saveTraceNo and posts the data under what.
     */
    public void getUserData(int what){
        mposDevice.getUserData(new TaximeterDataCallback(this,what),5000);
    }

    @Override
    public void reset() {
        mposDevice.PBOCStop(new PbocStopCallback2(this));
    }

    /**
     * Runs after a successful user-data read. It keeps the device's trace number as HuiShua_pseq
     * and passes the stored terminal bytes to CommonUtils.saveDeviceInfo.
     */
    void saveTraceNo(UserData data){
        String batchNo = data.getBatchNo();
        String seq = data.getTraceNo();
        if (TextUtils.isEmpty(seq)){
            // no trace number stored on the device yet: initialise it
            seq = "000001";
            ReaderResponseData resp = new ReaderResponseData();
            resp.setLabel("000001");
            resp.setExtra("000001");
            // Writes batch and trace "000001" back to the terminal with request code 0, so its
            // success reply is posted as what 0.
            uploadOrder(resp,0x00);
        }
        // The local copy is stored even before the write above completes, so the preference holds
        // "000001" at once.
        prefsEditor.putString("HuiShua_pseq",seq);
        prefsEditor.commit();
        CommonUtils.saveDeviceInfo(context,data.getTaximeterData());
    }

    @Override
    public void verifyDeviceCode(String s, int i) {
        // s is a hex AID record. AddAidCallback2 reports the result as "succ" or "error" followed
        // by i.
        byte[] code = HexUtils.hexToBytes(s);
        mposDevice.AddAid(code, new AddAidCallback2(this, i));
    }

    @Override
    public void verifyTrack(String s, String s2, int i) {
        // The key bytes are the hex string s followed by the first 8 hex characters of s2, which
        // is 4 bytes once decoded. For example, a 32-character s becomes 20 bytes. If s2 is
        // shorter than 8 characters, substring throws StringIndexOutOfBoundsException.
        byte[] tracklKey = HexUtils.hexToBytes(s + s2.substring(0, 8));
        mposDevice.loadTrackKey((byte) 1, (byte) 1,
                tracklKey, new TrackKeyLoadListener(this, i));
    }

    @Override
    public void verifyPinCode(String s, String s2, int i) {
        // Same key layout as verifyTrack: s plus the first 8 hex characters of s2, loaded through
        // the PIN key call.
        byte[] pinKey = HexUtils.hexToBytes(s + s2.substring(0, 8));
        mposDevice.loadPinKey((byte) 1, (byte) 1, pinKey, new PinKeyLoadListener(this, i));
    }

    @Override
    public void verifyMac(String s, String s2, int i) {
        // Same key layout again, loaded through the MAC key call. MacKeyLoadListener reports under
        // i.
        byte[] macKey = HexUtils.hexToBytes(s + s2.substring(0, 8));
        mposDevice.loadMacKey((byte) 1, (byte) 1, macKey,
                new MacKeyLoadListener(this, i));
    }

    @Override
    public void verifyCardAlt(int i) {
        // This does not verify anything; it clears the terminal's AID list, and the reply comes
        // back under i.
        mposDevice.clearAids(new ClearAidsCallback2(this, i));
    }

    @Override
    public void verifyPassword(String s, String s2, int i) {
        // Same s plus first-8-of-s2 layout as the other key loads, sent to the master key call.
        byte[] masterKey = HexUtils.hexToBytes(s + s2.substring(0, 8));
        mposDevice.loadMasterKey((byte) 1,
                masterKey, new MasterKeyLoadListener(this, i));
    }

    @Override
    public void verifyCardNo(String s, int i) {
        // s is a hex public-key record, added through the SDK. AddPubKeyCallback2 replies under i.
        byte[] pubKey = HexUtils.hexToBytes(s);

        mposDevice.addPubKey(pubKey, new AddPubKeyCallback2(this, i));
    }

    @Override
    public void verifyAuthSimple(int i) {
        // Clears every public key on the terminal. The reply under i is "succ" followed by i in
        // both outcomes.
        mposDevice.clearPubKey(new ClearPubKeysCallback(this, i));
    }

    @Override
    public void clearBuffer(int i) {
        // Closes the device connection, reporting through CloseDeviceCallback under i.
        mposDevice.closeDevice(new CloseDeviceCallback(this, i));
    }

    @Override
    public void readCardData(int i, String s, String s2) {
        // s is the hex online data returned by the host, and s2 the authorization response code,
        // converted by HexUtils.toAsciiBytes. OnlineProcessCallback posts a reply under i only on
        // approval or on an error other than 36370.
        PBOCOnlineData onlineData = new PBOCOnlineData();
        onlineData.setAuthRespCode(HexUtils.toAsciiBytes(s2));
        onlineData.setOnlineData(HexUtils.hexToBytes(s));
        mposDevice.onlineDataProcess(onlineData, new OnlineProcessCallback(this, i));
    }

    @Override
    public void connectBluetoothDevice(String s, String s2) {
        // s is the Bluetooth identifier and s2 the display name. This path uses
        // OpenDeviceCallback2, not the OpenDeviceCallback that openDevice uses.
        DeviceInfo info = new DeviceInfo();
        info.setName(s2);
        info.setIdentifier(s);
        info.setDevChannel(DeviceInfo.DeviceCommunicationChannel.BLUETOOTH);
        mposDevice.openDevice(info, new OpenDeviceCallback2(this, s));
    }

    @Override
    public void requestPayment(int i, String s, String s2) {
        // Starts PIN entry for card s and amount s2, with a timeout value of 96 and PIN key index
        // 1. InputPinCallback posts the resulting bytes under i.
        InputPinParameter inputPinParameter = new InputPinParameter();
        inputPinParameter.setCardNO(s);
        inputPinParameter.setTimeout(96L);
        inputPinParameter.setAmount(s2);
        inputPinParameter.setPinkeyIndex((byte) 1);
        mposDevice.inputPin(inputPinParameter, new InputPinCallback(this, i));
    }

    @Override
    public void scanDevices(BaseAdapter baseAdapter) {
        // Searches for 8000 ms and hands each result to DeviceSearchCallback along with the
        // adapter to fill.
        mposDevice.startSearchDev(new DeviceSearchCallback(this, baseAdapter), false, true, 8000L);
    }

    @Override
    public void encryptSend(String data, byte type) {
        // data.getBytes() uses the platform's default charset. The result arrives as what 297, or
        // an error as what 304.
        mposDevice.cipherData((byte) 0x01, data.getBytes(), type,
                new GetCipherDataCallback(this));
    }

    @Override
    public void encryptPacket(String dcExplicit, String dcKey, String iv, String paddingName, String paddingValue, int requestCode) {
        // A null or empty iv or paddingName becomes "" so the conversions below receive a string.
        // dcKey and paddingValue are not guarded, and a null paddingValue throws on getBytes.
        if (TextUtils.isEmpty(iv)) {
            iv = "";
        }
        if (TextUtils.isEmpty(paddingName)) {
            paddingName = "";
        }

        mposDevice.cipherData((byte) 1,
                dcExplicit.getBytes(), ByteUtils.hex2byte(dcKey),
                ByteUtils.hex2byte(iv), paddingName.getBytes(), paddingValue
                .getBytes(), new PackAndEncDataCallback(this, requestCode)
        );
    }

    @Override
    public void readDeviceInfo(int i) {
        mposDevice.getDeviceInfo(new GetDeviceInfoCallback2(this, i));
    }

    @Override
    public void startCardRead(int requestCode, String s, String s2, int i) {
        // Waits for a magnetic, contact IC or contactless card, passing s, s2 and i through to the
        // SDK. WaitingCardCallback posts the card type under requestCode.
        mposDevice.waitingCard(QianhaiInterface.WaitCardType.MAGNETIC_IC_CARD_RFCARD, s, s2, i,
                new WaitingCardCallback(this, requestCode));
    }

    @Override
    public void connectDevice(Device device) {
        // A fresh cancelable dialog is made on each attempt, and the listeners check its state to
        // decide whether to go on.
        progressTask = new MainFrameTask(context);
        progressTask.setDialogCancel(true);
        progressTask.startProgressDialog("正在连接设备\n请确保设备已开启......");
        // Already connected: opening is skipped, and only the user data is read under code 544.
        // That read also closes the dialog.
        if (mposDevice.isConnected()) {
            getUserData(544);
            return;
        }
        // A stored id other than "M35-iOS" or "isNull" is opened directly. Otherwise the id is
        // cleared, which is how AutoConnectSearchListener detects an unmatched search, and an
        // 80000 ms search starts.
        if (!TextUtils.isEmpty(device.getDEVICEID()) && !"M35-iOS".equals(device.getDEVICEID())
                && !"isNull".equals(device.getDEVICEID())) {
            openDevice(device, 544);
        } else {
            device.setDEVICEID("");
            mposDevice.startSearchDev(new AutoConnectSearchListener(this, device),
                    false, true, 80000L);
        }
    }

    @Override
    public void uploadOrder(ReaderResponseData terminalInfo, int requestCode) {
        // Maps the ReaderResponseData fields onto UserData: bytes to terminal data, name to
        // merchant number, label to batch number and extra to trace number, with a 6000 ms
        // timeout. On error, SetUserDataCallback retries by calling this method again with the
        // same terminalInfo object.
        UserData data = new UserData();
        data.setTaximeterData(terminalInfo.getBytes());
        data.setMerchantNo(terminalInfo.getName());
        data.setBatchNo(terminalInfo.getLabel());
        data.setTraceNo(terminalInfo.getExtra());
        mposDevice.setUserData(data, new SetUserDataCallback(this, requestCode, terminalInfo),
                6000);
    }

    @Override
    public void sendEncoded(int requestCode, String s) {
        // Computes a MAC over the bytes of s in the default charset, with key index 1.
        // CalcMacCallback returns uppercase hex under requestCode.
        mposDevice.calculateMac(s.getBytes(), (byte) 1, new CalcMacCallback(this,
                requestCode));
    }

    @Override
    public void configure(String s) {
        // Shows s on the terminal display. DisplayLinesCallback2 ignores the outcome, so no reply
        // is posted.
        mposDevice.displayLines(s, 2, 2, 2, true,
                new DisplayLinesCallback2(this));
    }

    @Override
    public void uploadRecord(String trace, int i) {
        // Writes batch "000001" together with the given trace number. Retries on error go through
        // SetUserDataCallback as in uploadOrder.
        ReaderResponseData d = new ReaderResponseData();
        d.setLabel("000001");
        d.setExtra(trace);
        uploadOrder(d, i);
    }

    @Override
    public void abort() {
        // Stops only a running Bluetooth search; an open connection or a trade is left alone.
        mposDevice.stopSearchDev();
    }

    @Override
    public void disconnect() {
        // Cancels the current trade rather than closing the link. clearBuffer is the method that
        // closes the device.
        mposDevice.cancleTrade();
    }

    @Override
    public void notifyCompleted(int i) {
        // Requests the plain card number. GetPanCallback posts it under i.
        mposDevice.getPANPlain(new GetPanCallback(this, i));
    }

    @Override
    public void signalReady(byte type, String amount, String string2, String string3) {
        // Starts EMV processing with the other amount fixed at twelve zeros, every card interface
        // allowed and online processing forced. PbocStartCallback posts what 296 when it starts
        // and EmvProcessCallback posts what 294 with the result; both post what 295 on error.
        StartPBOCParam param = new StartPBOCParam();
        param.setTransactionType(type);
        param.setAuthorizedAmount(amount);
        param.setOtherAmount("000000000000");
        param.setDate(string2);
        param.setTime(string3);
        param.setForbidContactCard(false);
        param.setForceOnline(true);
        param.setForbidMagicCard(false);
        param.setForbidContactlessCard(false);
        mposDevice.startPBOC(param, new EmvProcessCallback(this), new PbocStartCallback(this));
    }

    @Override
    public void cancelOperation(int cancelleWaitCardCallBackTick) {
        // Despite its name, this reads the encrypted track data with index 1, and
        // TrackDataCipherCallback posts it as a Bundle under the given code.
        mposDevice.getTrackDataCipher((byte) 1,
                new TrackDataCipherCallback(this, cancelleWaitCardCallBackTick));
    }

    /**
     * DEVICEID becomes the Bluetooth identifier and DEVICENO the name. OpenDeviceCallback stores
     * both in preferences once the device opens.
     */
    void openDevice(Device device, int requestCode) {
        DeviceInfo info = new DeviceInfo();
        info.setDevChannel(DeviceInfo.DeviceCommunicationChannel.BLUETOOTH);
        info.setIdentifier(device.getDEVICEID());
        info.setName(device.getDEVICENO());
        mposDevice.openDevice(info, new OpenDeviceCallback(this, device, requestCode));
    }

    void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens ChooseFactoryAct with request code 545, so the result returns to that Activity's
     * onActivityResult.
     */
    final void chooseFactory() {
        Intent intent = new Intent(context, ChooseFactoryAct.class);
        ((Activity) context).startActivityForResult(intent, 545);
    }

}

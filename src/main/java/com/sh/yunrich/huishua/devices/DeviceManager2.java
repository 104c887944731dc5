/*
 * Puts one vendor card-reader driver, chosen by a manufacturer code, in front of callers, who send
 * reader commands and convert vendor results without touching the vendor libraries. The
 * constructor and reinitialize build the driver through DeviceControllerFactory from the
 * "manufacturer" value saved in the "userInfo" preferences, defaulting to "XDL". connect may
 * choose and save a new code and rebuild the driver. Most public methods forward one call to the
 * driver. toEmvResult, toCardData, cardTypeCode and isLowBattery cast their Object argument to the
 * current manufacturer's result class, so the argument must come from that same library.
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

import hisense.CardDetails;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.util.ByteUtils;
import com.newland.qianhai.mpos.QianhaiInterface;
import com.newland.qianhai.mpos.device.GetDeviceElectricityListener;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.bean.Device;
import com.sh.yunrich.huishua.bean.TerminalsDataBases;
import com.sh.yunrich.huishua.ui.ChooseFactoryAct;
import com.sh.yunrich.huishua.util.CardMessage;
import com.sh.yunrich.huishua.util.DialogUtils;
import com.sh.yunrich.huishua.util.HexUtils;
import com.elnetor.widget.MyToast;

public class DeviceManager2 {

    /**
     * Builds the driver for a manufacturer code; reinitialize replaces it with a fresh
     * DeviceControllerFactory.
     */
    private DeviceFactory factory;
    /**
     * Current vendor driver that the forwarding methods call; connect and reinitialize replace it,
     * so a caller holding on to results must not assume the driver stays the same.
     */
    private DeviceApi driver;
    /**
     * The "userInfo" preferences, read here for "manufacturer", "PhoneNum" and "NO_SUPPORT".
     */
    private SharedPreferences preferences;
    private Context context;
    private Handler handler;
    /**
     * Compared against "LD", "XDL" and "HX". For any other value, getDeviceName returns an empty
     * string, toEmvResult returns an empty CardMessage, cardTypeCode returns 0 and isLowBattery
     * returns true.
     */
    private String manufacturer;

    public void resetDevice(int cardType) {
        driver.notifyCompleted(cardType);
    }

    /**
     * Maps the manufacturer code to its device-name string resource; an unrecognized code gives an
     * empty string.
     */
    public String getDeviceName() {
        String deviceName = "";
        if (manufacturer.equals("LD")) {
          deviceName = context.getResources().getString(R.string.LDDeviceVar);
        }else if(manufacturer.equals("XDL")){
          deviceName = context.getResources().getString(R.string.XDLDeviceVar);
        }else if(manufacturer.equals("HX")){
          deviceName = context.getResources().getString(R.string.HISDeviceVar);
        }
        return deviceName;
    }

    public void stopDevice() {
        driver.reset();
    }

    public void sendCommand(byte control, String encryptPinData, String encryptData, String hmac) {
        driver.signalReady(control, encryptPinData, encryptData, hmac);
    }

    public void clearDevice() {
        driver.abort();
    }

    public void setLevel(int i) {
        driver.verifyAuthSimple(i);
    }

    /**
     * Copies PAN, expiry date, PAN serial and track 2 from the vendor's EMV result into a new
     * CardMessage. A result of the wrong class for the current manufacturer throws
     * ClassCastException. Only the HX branch also fills tracks 1 and 3 and the encoded IC data.
     */
    public CardMessage toEmvResult(Object result) {
        CardMessage cardMessage = new CardMessage();
        if (manufacturer.equals("LD")) {
            MPosEMVProcessResult emvProcessResult = (MPosEMVProcessResult) result;
            String devicePan = emvProcessResult.getPan();
            String deviceExpireData = emvProcessResult.getExpireData();
            String devicePanSerial = emvProcessResult.getPanSerial();
            String deviceTrack2 = emvProcessResult.getTrack2();
            cardMessage.setPan(devicePan);
            cardMessage.setExpireDate(deviceExpireData);
            cardMessage.setPanSerial(devicePanSerial);
            cardMessage.setTrack2(deviceTrack2);
        }else if(manufacturer.equals("XDL")){
            com.newland.qianhai.mpos.pboc.MPosEMVProcessResult emvProcessResult = (com.newland.qianhai.mpos.pboc.MPosEMVProcessResult) result;
            String devicePan = emvProcessResult.getPan();
            String deviceExpireData = emvProcessResult.getExpireData();
            String devicePanSerial = emvProcessResult.getPanSerial();
            String deviceTrack2 = emvProcessResult.getTrack2();
            cardMessage.setPan(devicePan);
            cardMessage.setExpireDate(deviceExpireData);
            cardMessage.setPanSerial(devicePanSerial);
            cardMessage.setTrack2(deviceTrack2);
        }else if(manufacturer.equals("HX")){
           CardDetails emvProcessResult = (CardDetails) result;
            String devicePan = emvProcessResult.getPan();
            String deviceExpireData = emvProcessResult.getExpiryDate();
            String devicePanSerial = emvProcessResult.getSequenceNumber();
            String deviceTrack2 = emvProcessResult.getTrack2();
           // The IC data arrives as a hex string and is Base64-encoded with the URL-safe alphabet,
           // no line wrapping and padding kept: for example, hex "9F26" gives bytes 0x9F 0x26,
           // which encode to "nyY=".
           byte[] bt = HexUtils.hexToBytes(emvProcessResult.getIcData());
            // When the byte array is null, the encoded IC data stays null instead of being
            // encoded.
            String tag61 = (bt!=null)? new String (Base64.encode(bt,Base64.URL_SAFE|Base64.NO_WRAP)):null;
            cardMessage.setPan(devicePan);
            cardMessage.setExpireDate(deviceExpireData);
            cardMessage.setPanSerial(devicePanSerial);
            cardMessage.setEncodedIcData(tag61);
            cardMessage.setTrack1(emvProcessResult.getTrack1());
            cardMessage.setTrack2(deviceTrack2);
            cardMessage.setTrack3(emvProcessResult.getTrack3());
        }
        return cardMessage;
    }

    public void checkStatus(int i) {
        driver.clearBuffer(i);
    }

    public void sendFull(String s, String s1, String s2, String s3, String s4, int i) {
        driver.encryptPacket(s, s1, s2, s3, s4, i);
    }

    /**
     * For LD and XDL, returns 1 for IC or RF cards and 0 for any other card type. For HX, the read
     * mode decides: TRACK gives 3, IC gives 4, and other modes stay 0. An unrecognized
     * manufacturer gives 0.
     */
    public int cardTypeCode(Object result) {
        int cardTypeCode = 0;
        if (manufacturer.equals("LD")) {
            BasicReaderListeners.CardType cardType = (BasicReaderListeners.CardType) result;
            if (BasicReaderListeners.CardType.IC_CARD.equals(cardType) || BasicReaderListeners.CardType.RF_CARD.equals(cardType)) {
                cardTypeCode = 1;
            }
        }else  if(manufacturer.equals("XDL")){
            QianhaiInterface.CardType cardType = (QianhaiInterface.CardType) result;
            if (QianhaiInterface.CardType.IC_CARD.equals(cardType) || QianhaiInterface.CardType.RF_CARD.equals(cardType)) {
                cardTypeCode = 1;
            }
        }else  if(manufacturer.equals("HX")){
            CardDetails cardType = (CardDetails) result;
            switch (cardType.getReadMode()){
                case TRACK:
                    cardTypeCode = 3;
                    break;
                case IC:
                    cardTypeCode = 4;
                    break;
            }
        }
        return cardTypeCode;
    }

    public boolean isConnected() {
        boolean isConnected = driver.isReady();
        return isConnected;
    }

    public void setMode(int key) {
        driver.cancelOperation(key);
    }

    public void disconnect() {
        driver.disconnect();
    }

    public void selectSlot(int key) {
        driver.readDeviceInfo(key);
    }

    public void setAdapter(BaseAdapter mDeviceAdapter) {
        driver.scanDevices(mDeviceAdapter);
    }

    public void sendString(String s) {
        driver.configure(s);
    }

    public void sendText(int i, String pan) {
        driver.sendEncoded(i, pan);
    }

    /**
     * Calls driver.readCardData with a fixed third argument of "00".
     */
    public void sendTextDefault(int i, String pan) {
        driver.readCardData(i, pan, "00");
    }

    public void sendByte(String s, byte c) {
        driver.encryptSend(s, c);
    }

    public void sendNumber(String s, int i) {
        driver.uploadRecord(s, i);
    }

    public void sendNumberOut(String s, int i) {
        driver.verifyCardNo(s, i);
    }

    /**
     * Reorders the arguments, because driver.requestPayment takes the int first.
     */
    public void sendTagged(String s, String s1, int i) {
        driver.requestPayment(i, s, s1);
    }

    public void sendTaggedOut(String s, String s1, int i) {
        driver.verifyPassword(s, s1, i);
    }

    public void setTimeout(int i) {
        driver.verifyCardAlt(i);
    }

    public void sendTo(ReaderResponseData orderData, int i) {
        driver.uploadOrder(orderData, i);
    }

    public void sendCount(String s, int i) {
        driver.verifyDeviceCode(s, i);
    }

    public void sendPair(String address, String mac) {
        driver.connectBluetoothDevice(address, mac);
    }

    /**
     * Puts the code in what and the payload in obj; when no handler was given at construction, the
     * message is dropped without any signal.
     */
    public void sendMessage(int what, Object msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void sendTaggedCount(String s, String s1, int i) {
        driver.verifyPinCode(s, s1, i);
    }

    public void sendTaggedLevel(String s, String s1, int i) {
        driver.verifyMac(s, s1, i);
    }

    public void sendTaggedTrack(String s, String s1, int i) {
        driver.verifyTrack(s, s1, i);
    }

    public void sendRecord(int i, String randNumber, String encryptMessage, int key) {
        driver.startCardRead(i, randNumber, encryptMessage, key);
    }

    /**
     * 判断是否为低电量
     */
    public boolean isLowBattery(Object result) {
        // LD and XDL report low only for their own LOW_BATTERY value. HX is never reported low. An
        // unrecognized manufacturer is always reported low.
        boolean isClowBattery = false;
        if (manufacturer.equals("LD")) {
            BasicReaderListeners.DeviceElectricity deviceElectricity = (BasicReaderListeners.DeviceElectricity) result;
            if (BasicReaderListeners.DeviceElectricity.LOW_BATTERY.equals(deviceElectricity)) {
                isClowBattery = true;
            }
        }else if(manufacturer.equals("XDL")){
            GetDeviceElectricityListener.DeviceElectricity electricity = (GetDeviceElectricityListener.DeviceElectricity) result;
            if (GetDeviceElectricityListener.DeviceElectricity.LOW_BATTERY.equals(electricity)) {
                isClowBattery = true;
            }
        }else if(manufacturer.equals("HX")){
            isClowBattery = false;
        }else{
            isClowBattery = true;
        }
        return isClowBattery;
    }

    /**
     * When not connected, uses the given device or else the saved default device for the stored
     * "PhoneNum". A missing device number, empty or "isNull", opens ChooseFactoryAct for result
     * with request code 545 and returns before the driver changes, which requires context to be an
     * Activity. When already connected, keeps the saved manufacturer instead. Every path that gets
     * past that check rebuilds the driver, and the "NO_SUPPORT" flag blocks only the final connect
     * call, showing a toast instead.
     */
    public void connect(Device device) {
        DialogUtils.enableBluetooth();
        if (!isConnected()) {
            if (device == null) {
                device = TerminalsDataBases.getDefaultDevice(preferences.getString("PhoneNum", ""));
            }
            if (device == null || TextUtils.isEmpty(device.getDEVICENO()) || "isNull".equals(device.getDEVICENO())) {
                Intent intent = new Intent(context, ChooseFactoryAct.class);
                ((Activity) context).startActivityForResult(intent, 545);
                return;
            }
            manufacturer = device.getFACTORY();
            // commit writes synchronously, so later reads of "manufacturer" in the constructor and
            // in reinitialize see this choice.
            preferences.edit().putString("manufacturer", manufacturer).commit();
        } else {
            manufacturer = preferences.getString("manufacturer", "XDL");
        }
        // Replaces the driver to match the manufacturer just settled; the previous driver is not
        // disconnected here.
        driver = factory.create(manufacturer, handler, context);
        if (preferences.getBoolean("NO_SUPPORT", false)) {
            MyToast.showToast(context, "该设备不支持手机端连接！");
        } else {
            driver.connectDevice(device);
        }
    }

    /**
     * Takes the IC card data bytes from an LD or XDL PBOC result. Only LD also supplies PIN data,
     * converted to hex, so XDL leaves the PIN data as an empty string. For any other manufacturer,
     * the data array stays null.
     */
    public CardMessage toCardData(Object result) {
        byte[] deviceTrack2 = null;
        String pwdData = "";
        if (manufacturer.equals("LD")) {
            StartPBOCResult pbocResult = (StartPBOCResult) result;
             deviceTrack2 = pbocResult.getICCardData();
             pwdData = HexUtils.bytesToHexString(pbocResult.getPwdData());
        }else if(manufacturer.equals("XDL")){
            com.newland.qianhai.mpos.pboc.StartPBOCResult pbocResult = (com.newland.qianhai.mpos.pboc.StartPBOCResult) result;
            deviceTrack2 = pbocResult.getICCardData();
        }
        CardMessage cardMessage = new CardMessage();
        cardMessage.setData(deviceTrack2);
        // Converts the bytes to hex, back to bytes with the reader library's hex2byte, and to hex
        // again to form the encoded IC data.
        cardMessage.setEncodedIcData(HexUtils.bytesToHexString(ByteUtils.hex2byte(HexUtils.bytesToHexString(deviceTrack2))));
        cardMessage.setPinData(pwdData);
        return cardMessage;
    }


    /**
     * Rebuilds factory and driver from the saved manufacturer, passing the given context and
     * handler only to the new driver. The context and handler fields keep their constructor
     * values, so sendMessage still posts to the original handler.
     */
    public void reinitialize(Context context, Handler handler) {
        factory =new  DeviceControllerFactory();
        manufacturer = preferences.getString("manufacturer", "XDL");
        driver = factory.create(manufacturer,handler,context);
    }

    /**
     * Preferences must be loaded before the manufacturer is read and the driver built, because
     * both depend on the "userInfo" file.
     */
    public DeviceManager2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        preferences = this.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        manufacturer = preferences.getString("manufacturer", "XDL");
        factory = new DeviceControllerFactory();
        driver = factory.create(manufacturer, this.handler, this.context);
    }

}

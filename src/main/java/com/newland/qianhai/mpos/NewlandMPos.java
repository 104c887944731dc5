/*
 * Exposes the mPOS device operations as one process-wide object. getInstance builds it once around
 * a QianhaiDeviceImpl, and every interface method hands its arguments unchanged to that
 * implementation. No method here adds checks, state or threading, so argument rules, call order
 * and when listeners fire are all decided by QianhaiDeviceImpl. Results come back through the
 * listener or callback each method takes, because isConnected is the only method that returns a
 * value.
 */
package com.newland.qianhai.mpos;

import android.content.Context;

import com.newland.qianhai.device.QianhaiDeviceImpl;
import com.newland.qianhai.mpos.device.CloseDeviceListener;
import com.newland.qianhai.mpos.device.DeviceInfo;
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
import com.newland.qianhai.mpos.pboc.PBOCOnlineData;
import com.newland.qianhai.mpos.pboc.PBOCOnlineDataProcessListener;
import com.newland.qianhai.mpos.pboc.PBOCStartListener;
import com.newland.qianhai.mpos.pboc.PBOCStopListener;
import com.newland.qianhai.mpos.pboc.StartPBOCParam;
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

/**
 * mpos接口类
 *
 */
public class NewlandMPos implements QianhaiInterface{
    /**
     * Cached instance returned by getInstance; it is public and not final, so setting it to null
     * makes the next getInstance build a new wrapper and a new QianhaiDeviceImpl.
     */
    public static NewlandMPos newlandMPos;
    /**
     * Delegate that performs every operation; it is assigned only in the constructor and never
     * replaced.
     */
    private QianhaiDeviceImpl mposImpl;
    private NewlandMPos(Context context) {
        mposImpl = new QianhaiDeviceImpl(context);
    }

    /**
     * Creates the instance on the first call only; later calls return the cached object and ignore
     * their context argument, so the implementation keeps the context from the first call.
     */
    public static NewlandMPos getInstance(Context context) {
        if (newlandMPos == null) {
            newlandMPos = new NewlandMPos(context);
        }
        return newlandMPos;
    }

    /**
     * Answered synchronously by the implementation, so it can be checked before sending device
     * commands.
     */
    @Override
    public boolean isConnected() {
        return mposImpl.isConnected();
    }

    /**
     * The result arrives on openSucc or openFail; dev is passed on as given.
     */
    @Override
    public void openDevice(DeviceInfo dev, OpenDeviceListener openDeviceListener) {
        mposImpl.openDevice(dev, openDeviceListener);
    }

    @Override
    public void closeDevice(CloseDeviceListener closeDeviceListener) {
        mposImpl.closeDevice(closeDeviceListener);
    }

    /**
     * cardType is one of four WaitCardType combinations, while the listener reports one of three
     * CardType values or an error.
     */
    @Override
    public void waitingCard(WaitCardType cardType, String password, String hint, int timeout, WaitingCardListener listener) {
        mposImpl.waitingCard(cardType, password, hint, timeout, listener);
    }

    /**
     * Found devices arrive one at a time on discoverOneDevice, and the end of the scan arrives on
     * discoverComplete; stopSearchDev is the matching stop call.
     */
    @Override
    public void startSearchDev(DeviceSearchListener deviceSearchListener, boolean usb, boolean bluetooth, long timeout) {
        mposImpl.startSearchDev(deviceSearchListener, usb, bluetooth, timeout);
    }

    @Override
    public void stopSearchDev() {
        mposImpl.stopSearchDev();
    }

    @Override
    public void inputPin(InputPinParameter inputPinPara, InputPinListener inputPinListener) {
        mposImpl.inputPin(inputPinPara, inputPinListener);
    }

    /**
     * data and keyIndex are forwarded without length or range checks, so any limits are left to
     * the implementation.
     */
    @Override
    public void calculateMac(byte[] data, Byte keyIndex, CalcMacListener calcMacListener) {
        mposImpl.calculateMac(data, keyIndex, calcMacListener);
    }

    @Override
    public void getDateTime(GetDateTimeListener timeListener) {
        mposImpl.getDateTime(timeListener);
    }

    @Override
    public void getDeviceInfo(GetDeviceInfoListener infoListener) {
        mposImpl.getDeviceInfo(infoListener);
    }

    @Override
    public void getDeviceElectricity(GetDeviceElectricityListener deviceElectricityListener) {
        mposImpl.getDeviceElectricity(deviceElectricityListener);
    }

    @Override
    public void PBOCStop(PBOCStopListener pbocStopListener) {
        mposImpl.PBOCStop(pbocStopListener);
    }

    @Override
    public void startPBOC(StartPBOCParam startPBOCPara, EMVProcessListener emvProcessListener, PBOCStartListener pbocStartListener) {
       mposImpl.startPBOC(startPBOCPara, emvProcessListener, pbocStartListener);
    }

    /**
     * The AID and public-key tables are each managed by a clear call and an add call; the add
     * calls take TLV byte arrays and forward them without decoding.
     */
    @Override
    public void clearAids(ClearAidsListener clearAidsListener) {
        mposImpl.clearAids(clearAidsListener);
    }

    @Override
    public void AddAid(byte[] tlvAid, AddAidListener addAidListener) {
        mposImpl.AddAid(tlvAid, addAidListener);
    }

    @Override
    public void clearPubKey(ClearPubKeysListener clearPubKeysListener) {
        mposImpl.clearPubKey(clearPubKeysListener);
    }

    @Override
    public void addPubKey(byte[] tlvPubkey, AddPubKeyListener addPubKeyListener) {
        mposImpl.addPubKey(tlvPubkey, addPubKeyListener);
    }

    @Override
    public void getPANPlain(GetPANListener getPANListener) {
        mposImpl.getPANPlain(getPANListener);
    }

    /**
     * loadMasterKey is keyed by keyInfo alone; the PIN, MAC and track loaders also take a master
     * key index plus their own key index.
     */
    @Override
    public void loadMasterKey(Byte keyInfo, byte[] key, LoadMasterKeyListener loadMasterKeyListener) {
        mposImpl.loadMasterKey(keyInfo, key, loadMasterKeyListener);
    }

    @Override
    public void loadPinKey(Byte masterKeyIndex, Byte key_index, byte[] key, LoadPinKeyListener loadPinKeyListener) {
        mposImpl.loadPinKey(masterKeyIndex, key_index, key, loadPinKeyListener);
    }

    /**
     * key_index is a primitive byte here, unlike the boxed Byte of the PIN and track loaders, so
     * callers cannot pass null for it.
     */
    @Override
    public void loadMacKey(Byte masterKeyIndex, byte key_index, byte[] key, LoadMacKeyListener loadMacKeyListener) {
        mposImpl.loadMacKey(masterKeyIndex, key_index, key, loadMacKeyListener);
    }

    @Override
    public void loadTrackKey(Byte masterKeyIndex, Byte key_index, byte[] key, LoadTrackKeyListener loadTrackKeyListener) {
        mposImpl.loadTrackKey(masterKeyIndex, key_index, key, loadTrackKeyListener);
    }

    @Override
    public void getTrackDataCipher(Byte keyIndex, GetTrackDataCipherListener getTrackDataCipherListener) {
        mposImpl.getTrackDataCipher(keyIndex, getTrackDataCipherListener);
    }

    @Override
    public void updateFirmware(String filePath, DownloadCallback callback) {
        mposImpl.updateFirmware(filePath, callback);
    }

    @Override
    public void encryptPin(EncryptPinData encryptPinData, EncryptPinDataListener encryptPinDataListener) {
        mposImpl.encryptPin(encryptPinData, encryptPinDataListener);
    }

    /**
     * This overload sends each field of the packed request as its own byte array and reports
     * through PackAndEncDataListener.
     */
    @Override
    public void cipherData(byte cryptMod, byte[] cryptDataLen, byte[] bit16Keyindex, byte[] panLen, byte[] pan,
                           byte[] data, PackAndEncDataListener packAndEncDataListener) {
        mposImpl.cipherData(cryptMod,cryptDataLen,bit16Keyindex,panLen,pan,data,packAndEncDataListener);
    }

    @Override
    public void onlineDataProcess(PBOCOnlineData onlineData, PBOCOnlineDataProcessListener processListener) {
        mposImpl.onlineDataProcess(onlineData,processListener);
    }

    @Override
    public void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener enterFmUpLis) {
        mposImpl.enterFirmwareUpdateMode(enterFmUpLis);
    }

    /**
     * Shorter overload that sends only the mode, the data and a single key index byte, and reports
     * through GetCipherDataListener.
     */
    @Override
    public void cipherData(byte cryptMod, byte[] data, byte keyIndex, GetCipherDataListener getCipherDataListener) {
        mposImpl.cipherData( cryptMod, data,keyIndex,getCipherDataListener);
    }

    /**
     * timeout is a signed byte, so its range is -128 to 127; a caller casting 200 to byte sends
     * -56.
     */
    @Override
    public void SendSwipe(byte timeout, ReturnSwipeResultListener listener) {
        mposImpl.SendSwipe(timeout,listener);
    }

    /**
     * This overload reads by byte count and end value; the overload below reads taximeter data
     * selected by opType.
     */
    @Override
    public void getUserData(int bytes, GetUserDataListener userDataListener, int end) {
        mposImpl.getUserData(bytes, userDataListener, end);
    }

    @Override
    public void setUserData(int bytes, String data, SetUserDataListener setUserDataListener, int end) {
        mposImpl.setUserData(bytes, data, setUserDataListener, end);
    }

    @Override
    public void getUserData(GetTaximeterDataListener taximeterDataListener, int opType) {
        mposImpl.getUserData(taximeterDataListener, opType);
    }

    /**
     * Writes a UserData object selected by opType, and shares SetUserDataListener with the raw
     * string form above.
     */
    @Override
    public void setUserData(UserData taximeterData, SetUserDataListener setUserDataListener, int opType) {
        mposImpl.setUserData(taximeterData, setUserDataListener, opType);
    }
    /**
     * The alignment, inversion and font codes follow the values listed on the interface
     * declaration; append chooses between adding to the display and overwriting it.
     */
    @Override
    public void displayLines(String line1, int length1, int length2, int length3, boolean append, DisplayLinesListener displayLinesListener) {
        mposImpl.displayLines(line1, length1, length2, length3, append, displayLinesListener);
    }

    @Override
    public void cancleTrade() {
        mposImpl.cancleTrade();
    }
}

/*
 * Declares the mPOS operations for discovery, connection, card detection, EMV (PBOC) processing,
 * key loading, encryption, firmware update, user data and display, plus two card-type enums. Every
 * operation except isConnected returns void and reports through a listener argument, so callers
 * act inside those callbacks rather than on return. WaitCardType tells the device which readers to
 * wait on, and CardType is what WaitingCardListener reports back.
 */
package com.newland.qianhai.mpos;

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
 * mpos 接口
 *
 */
public interface QianhaiInterface {
    boolean isConnected();

    /**
     * dev names the device to connect to, such as one delivered by
     * DeviceSearchListener.discoverOneDevice.
     */
    void openDevice(DeviceInfo dev, OpenDeviceListener openDeviceListener);

    void closeDevice(CloseDeviceListener closeDeviceListener);

    /**
     * The outcome is either a CardType in onWaitingCardSucc or an error code with message in
     * onError.
     */
    void waitingCard(WaitCardType cardType,String password,String hint,int timeout,WaitingCardListener listener);

    /**
     * timeout is a long here, unlike the int timeout of waitingCard and the byte timeout of
     * SendSwipe.
     */
    void startSearchDev(DeviceSearchListener deviceSearchListener, boolean usb, boolean bluetooth, long
            timeout);

    void stopSearchDev();

    void inputPin(InputPinParameter inputPinPara, InputPinListener inputPinListener);

    /**
     * keyIndex is a boxed Byte, so it can carry null, whereas loadMacKey takes its key index as a
     * primitive byte.
     */
    void calculateMac(byte[] data, Byte keyIndex, CalcMacListener calcMacListener);

    void getDateTime(GetDateTimeListener timeListener);

    void getDeviceInfo(GetDeviceInfoListener infoListener);

    void getDeviceElectricity(GetDeviceElectricityListener deviceElectricityListener);

    /**
     * Takes two listeners, one for the EMV processing and one for the start result.
     */
    void startPBOC(StartPBOCParam startPBOCPara, EMVProcessListener emvProcessListener, PBOCStartListener pbocStartListener);

    /**
     * Pairs with AddAid, which adds one TLV-encoded AID entry per call.
     */
    void clearAids(ClearAidsListener clearAidsListener);

    void AddAid(byte[] tlvAid, AddAidListener addAidListener);

    /**
     * Pairs with addPubKey, which adds one TLV-encoded key entry per call.
     */
    void clearPubKey(ClearPubKeysListener clearPubKeysListener);

    void addPubKey(byte[] tlvPubkey, AddPubKeyListener addPubKeyListener);

    void getPANPlain(GetPANListener getPANListener);

    /**
     * The master key is identified by keyInfo alone; the PIN, MAC and track loaders each take a
     * master key index, their own index and the key bytes.
     */
    void loadMasterKey(Byte keyInfo, byte[] key, LoadMasterKeyListener loadMasterKeyListener);

    void loadPinKey(Byte masterKeyIndex, Byte key_index, byte[] key, LoadPinKeyListener loadPinKeyListener);

    void loadMacKey(Byte masterKeyIndex, byte key_index, byte[] key, LoadMacKeyListener loadMacKeyListener);

    void loadTrackKey(Byte masterKeyIndex, Byte key_index, byte[] key, LoadTrackKeyListener loadTrackKeyListener);

    void getTrackDataCipher(Byte keyIndex, GetTrackDataCipherListener getTrackDataCipherListener);

    void updateFirmware(String path, DownloadCallback callback);
    //encrypt Pin
    void encryptPin(EncryptPinData encryptPinData, EncryptPinDataListener encryptPinDataListener);

    /**
     * Carries mode, length, bit16Keyindex, PAN length, PAN and data as separate byte arrays; the
     * other cipherData overload takes only mode, data and one key index byte.
     */
    void cipherData(byte cryptMod, byte[] cryptDataLen, byte[] bit16Keyindex, byte[] panLen, byte[] pan, byte[] data, PackAndEncDataListener packAndEncDataListener);

    //联机数据处理
    void onlineDataProcess(PBOCOnlineData onlineData, PBOCOnlineDataProcessListener processListener);
    //进入升级模式
    void enterFirmwareUpdateMode(EnterFirmwareUpdateModeListener enterFmUpLis);
    /**
     * 获取数据加密
     * @param keyIndex   master key 的索引
     */
    void cipherData(byte cryptMod, byte[] data, byte keyIndex, GetCipherDataListener getCipherDataListener);

    /**
     * 刷卡，磁道信息通过监听返回
     */
    void SendSwipe(byte timeout, ReturnSwipeResultListener listener);

    void PBOCStop(PBOCStopListener pbocStopListener);

    /**
     * 读取用户数据
     */
    void getUserData(int bytes, GetUserDataListener userDataListener, int end);

    /**
     * 设置用户数据
     */
    void setUserData(int bytes, String data, SetUserDataListener setUserDataListener, int end);

    //读取出租车信息
    void getUserData(GetTaximeterDataListener taximeterDataListener, int opType);

    //写出租车信息
    void setUserData(UserData taximeterData, SetUserDataListener setUserDataListener, int opType);

    /**
     * 设置显示信息
     * @param line1 要显示的字符串
     * @param length1  0首格对齐，1居中对齐，2末尾对齐
     * @param length2  0非翻转显示，1字符反显，2全屏反显
     * @param length3  0normal，1big font
     * @param append   0overwrite，1append
     */
    void displayLines(String line1, int length1, int length2, int length3, boolean append,
                      DisplayLinesListener displayLinesListener);

    /**
     * Takes no listener, so the caller receives no confirmation of the cancel.
     */
    void cancleTrade();

    /**
     * Reader sets to wait on: magnetic only, IC only, magnetic plus IC, or magnetic plus IC plus
     * RF.
     */
    enum WaitCardType{
        MAGNETIC_CARD,
        IC_CARD,
        MAGNETIC_IC_CARD,
        MAGNETIC_IC_CARD_RFCARD
    }

    /**
     * The single reader that detected the card, as reported to WaitingCardListener.
     */
    enum CardType{
        MAGNETIC_CARD,
        IC_CARD,
        RF_CARD
    }
}

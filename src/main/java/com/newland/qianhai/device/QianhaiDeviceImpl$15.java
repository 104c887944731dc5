/*
 * Encrypts a PIN supplied by the app, with no keypad entry, and reports the resulting PIN block as
 * hex text to encryptPinHandler. The device model picks the call. ME11 uses a longer form with
 * extra arguments, ME15 uses the short form, and any other model gets an error. Timeouts and other
 * exceptions map to separate error codes.
 */
package com.newland.qianhai.device;

import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputResult;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.mpos.pininput.EncryptPinData;

class QianhaiDeviceImpl$15 implements Runnable {
    final QianhaiDeviceImpl owner;
    final EncryptPinData pinData;

    QianhaiDeviceImpl$15(QianhaiDeviceImpl qianhaiDeviceImpl, EncryptPinData encryptPinData) {
        this.owner = qianhaiDeviceImpl;
        this.pinData = encryptPinData;
    }

    @Override
    public void run() {
        try {
            // The model is read first so the branches below can choose the matching call on the
            // same device.
            DeviceType type = this.owner.deviceManager.getDevice().getDeviceInfo().getPID();
            PinInput module = (PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            if (type == DeviceType.ME11) {
                // For ME11 the call also takes an empty byte array, the number 6 and a fixed
                // ten-byte array of value 70, besides the key, card number and PIN bytes.
                PinInputResult pinInputResult = module.startPinInputWithoutKeyboard(
                        new WorkingKey(this.pinData.getPinKeyIndex()),
                        PinManageType.MKSK,
                        AccountInputType.USE_ACCOUNT,
                        this.pinData.getCardNO(),
                        new byte[0],
                        6,
                        new byte[]{(byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70},
                        this.pinData.getPinData().getBytes());
                // The returned block is turned into hex text before it goes to the handler.
                this.owner.encryptPinHandler.onEncryptPinSucc(ISOUtils.hexString(pinInputResult.getPinblock()));
                return;
            } else if (type == DeviceType.ME15) {
                PinInputResult pinInputResult = module.startPinInputWithoutKeyboard(
                        new WorkingKey(this.pinData.getPinKeyIndex()),
                        PinManageType.MKSK,
                        AccountInputType.USE_ACCOUNT,
                        this.pinData.getCardNO(),
                        this.pinData.getPinData().getBytes());
                this.owner.encryptPinHandler.onEncryptPinSucc(ISOUtils.hexString(pinInputResult.getPinblock()));
                return;
            } else {
                // Any other model is reported to the handler as an encryption error.
                this.owner.encryptPinHandler.onError(36352, "密码加密出错");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same cause-based timeout check as keypad PIN entry: 36355 for a timeout cause, 36352
            // otherwise.
            if (e.getCause() instanceof ProcessTimeoutException) {
                this.owner.encryptPinHandler.onError(36355, "输密超时");
            } else {
                this.owner.encryptPinHandler.onError(36352, "密码加密出错");
            }
        }
    }
}

/*
 * Loads a PIN working key onto the PIN-input module and reports to loadPinKeyHandler. Like the
 * MAC-key loader, it splits data into a 16-byte key and a 4-byte check value. Here the check value
 * goes into the device call itself, and the returned value is only logged, not compared.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayInputStream;

class QianhaiDeviceImpl$11 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] data;
    final Byte keyIndex;
    final Byte keyVersion;

    QianhaiDeviceImpl$11(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] data, Byte keyIndex, Byte keyVersion) {
        this.owner = qianhaiDeviceImpl;
        this.data = data;
        this.keyIndex = keyIndex;
        this.keyVersion = keyVersion;
    }

    @Override
    public void run() {
        try {
            PinInput module = (PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
            byte[] keyBytes = new byte[16];
            byte[] cv = new byte[4];
            bais.read(keyBytes);
            bais.read(cv);
            DebugLog.log(ISOUtils.hexString(keyBytes) + " cv=" + ISOUtils.hexString(cv));
            // Success follows whenever this call returns without throwing. keyIndex and keyVersion
            // are both unboxed, so a null in either throws and is reported as an error.
            byte[] cv2 = module.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, this.keyIndex.byteValue(), this.keyVersion.byteValue(), keyBytes, cv);
            DebugLog.log("cv2=" + ISOUtils.hexString(cv2));
            this.owner.loadPinKeyHandler.onLoadPinKeySucc();
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, from the module lookup to the load, is reported as code 36352.
            this.owner.loadPinKeyHandler.onError(36352, "导入pin密钥失败");
        }
    }
}

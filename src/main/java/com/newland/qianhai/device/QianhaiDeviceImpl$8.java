/*
 * Loads a main key into the PIN-input module from data split into 16 key bytes and a 4-byte check
 * value, and reports to masterKeyHandler. The supplied check value goes to the device with the
 * load call, and the returned value is only printed. Success follows whenever the load call
 * returns.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayInputStream;

class QianhaiDeviceImpl$8 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] data;
    final Byte keyIndex;

    QianhaiDeviceImpl$8(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] data, Byte keyIndex) {
        this.owner = qianhaiDeviceImpl;
        this.data = data;
        this.keyIndex = keyIndex;
    }

    @Override
    public void run() {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(this.data);
            byte[] keyBytes = new byte[16];
            byte[] cv = new byte[4];
            // Read errors are printed and ignored, so loading goes on with whatever the arrays
            // hold, zero where unfilled.
            try {
                bais.read(keyBytes);
                bais.read(cv);
                System.out.println("传入的kcv=" + ISOUtils.hexString(cv));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PinInput module = (PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
            // keyIndex is unboxed here, so a null index fails the whole load.
            byte[] cv2 = module.loadMainKeyAndVerify(KekUsingType.MAIN_KEY, this.keyIndex.byteValue(), keyBytes, cv, 255);
            // This block only copies and prints, and any exception in it, such as a null or short
            // cv2, is ignored before success is reported.
            try {
                byte[] kcv = new byte[4];
                System.arraycopy(cv2, 0, kcv, 0, kcv.length);
                System.out.println("主密钥kcv=" + ISOUtils.hexString(cv2));
            } catch (Exception e2) {
            }
            this.owner.masterKeyHandler.onLoadMasterKeySucc();
        } catch (Exception e3) {
            e3.printStackTrace();
            // Exceptions from the module lookup or the load are reported as code 36352.
            this.owner.masterKeyHandler.onError(36352, "装载主密钥失败");
        }
    }
}

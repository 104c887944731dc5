/*
 * Loads a data-encryption working key and reports to trackKeyHandler. The check works as in the
 * MAC-key loader: data splits into 16 key bytes and a 4-byte check value, the device returns its
 * own check value, and its first four bytes must match.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

class QianhaiDeviceImpl$9 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] data;
    final Byte keyIndex;
    final Byte keyVersion;

    QianhaiDeviceImpl$9(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] data, Byte keyIndex, Byte keyVersion) {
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
            // keyIndex and keyVersion are both unboxed here, so a null in either throws.
            byte[] cv2 = module.loadWorkingKeyAndVerify(WorkingKeyType.DATAENCRYPT, this.keyIndex.byteValue(), this.keyVersion.byteValue(), keyBytes, new byte[0]);
            DebugLog.log("cv2=" + ISOUtils.hexString(cv2));
            // Example: a supplied 11223344 matches a returned 1122334455667788. A null result or
            // one under four bytes fails.
            if (cv2 == null || cv2.length < cv.length || !Arrays.equals(Arrays.copyOf(cv2, cv.length), cv)) {
                throw new Exception("track key check value mismatch");
            }
            this.owner.trackKeyHandler.onLoadTrackKeySucc();
        } catch (Exception e) {
            // The handler is called before the stack trace is printed. Every failure, the mismatch
            // included, gives code 36352.
            this.owner.trackKeyHandler.onError(36352, "加载磁道密钥失败");
            e.printStackTrace();
        }
    }
}

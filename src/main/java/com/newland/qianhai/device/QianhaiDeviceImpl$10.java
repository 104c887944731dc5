/*
 * Loads a MAC working key onto the PIN-input module, checks it against a caller-supplied check
 * value and reports to the owner's loadMacKeyHandler. The input array is split into 16 key bytes
 * followed by 4 check-value bytes. The device returns its own check value, and its first four
 * bytes must equal the supplied ones before success is reported.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

class QianhaiDeviceImpl$10 implements Runnable {
    final QianhaiDeviceImpl owner;
    /**
     * Packed key material: bytes 0 to 15 are the key and bytes 16 to 19 are its check value.
     */
    final byte[] data;
    final Byte keyIndex;
    /**
     * A primitive byte, unlike the boxed keyIndex, so it cannot be null.
     */
    final byte keyVersion;

    QianhaiDeviceImpl$10(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] data, Byte keyIndex, byte keyVersion) {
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
            // read copies only what is available; if data is shorter than 20 bytes, the unfilled
            // bytes of keyBytes or cv stay zero.
            bais.read(keyBytes);
            bais.read(cv);
            DebugLog.log(ISOUtils.hexString(keyBytes) + " cv=" + ISOUtils.hexString(cv));
            // An empty array is passed as the expected check value; the returned check value is
            // compared with the one read above.
            byte[] cv2 = module.loadWorkingKeyAndVerify(WorkingKeyType.MAC, this.keyIndex.byteValue(), this.keyVersion, keyBytes, new byte[0]);
            DebugLog.log("cv2=" + ISOUtils.hexString(cv2));
            // Only the first four bytes of the returned value are compared. For example, a
            // supplied 11223344 matches a returned 1122334455667788. A null result or one shorter
            // than four bytes counts as a mismatch.
            if (cv2 == null || cv2.length < cv.length || !Arrays.equals(Arrays.copyOf(cv2, cv.length), cv)) {
                throw new Exception("MAC key check value mismatch");
            }
            this.owner.loadMacKeyHandler.onLoadMacKeySucc();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the mismatch thrown above, is reported as code 36352 with a
            // fixed message.
            this.owner.loadMacKeyHandler.onError(36352, "加载mac密钥失败");
        }
    }
}

/*
 * Builds a '|'-separated record from five byte fields and encrypts it with the QIANHAI type on the
 * PIN-input module, passing the cipher bytes to cipherPackHandler. The order is header,
 * merchantData, field1, field2, tail. The two optional fields are replaced by a space, so the
 * record keeps four separators.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.io.ByteArrayOutputStream;

class QianhaiDeviceImpl$16 implements Runnable {
    final QianhaiDeviceImpl owner;
    /**
     * Selects the working key used for the encryption.
     */
    final byte keyIndex;
    final byte[] merchantData;
    final byte[] tail;
    final byte[] field1;
    final byte[] field2;
    final byte[] header;

    QianhaiDeviceImpl$16(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] header, byte[] merchantData, byte[] field1, byte[] field2, byte[] tail, byte keyIndex) {
        this.owner = qianhaiDeviceImpl;
        this.header = header;
        this.merchantData = merchantData;
        this.field1 = field1;
        this.field2 = field2;
        this.tail = tail;
        this.keyIndex = keyIndex;
    }

    @Override
    public void run() {
        try {
            // Fields are joined with '|'; an empty optional field is sent as a single space.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // header, merchantData and tail are written without a check, so a null one throws and
            // is reported as code 36352.
            baos.write(this.header);
            baos.write("|".getBytes());
            baos.write(this.merchantData);
            baos.write("|".getBytes());
            // When hasBytes reports the field absent, a single space holds its slot between the
            // separators.
            if (QianhaiDeviceImpl.hasBytes(this.owner, this.field1)) {
                baos.write(this.field1);
            } else {
                baos.write(" ".getBytes());
            }
            baos.write("|".getBytes());
            if (QianhaiDeviceImpl.hasBytes(this.owner, this.field2)) {
                baos.write(this.field2);
            } else {
                baos.write(" ".getBytes());
            }
            baos.write("|".getBytes());
            baos.write(this.tail);
            // The last argument is a fixed eight-byte array of value 70. The result goes to the
            // handler unchanged.
            byte[] result = ((PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT)).encrypt(
                    new WorkingKey(this.keyIndex),
                    EncryptType.QIANHAI,
                    baos.toByteArray(),
                    new byte[]{(byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70, (byte) 70});
            this.owner.cipherPackHandler.onPackAndEncData(result);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.cipherPackHandler.onError(36352, "加密数据失败");
        }
    }
}

/*
 * Computes an X9.19 MAC over data with the working key at keyIndex and passes the result, or a
 * failure, to calcMacHandler.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.qianhai.mpos.ErrorCode;

class QianhaiDeviceImpl$13 implements Runnable {
    final QianhaiDeviceImpl owner;
    final Byte keyIndex;
    final byte[] data;

    QianhaiDeviceImpl$13(QianhaiDeviceImpl qianhaiDeviceImpl, Byte keyIndex, byte[] data) {
        this.owner = qianhaiDeviceImpl;
        this.keyIndex = keyIndex;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // keyIndex is boxed, so a null index throws on byteValue and ends in the catch block.
            // The MAC bytes are passed on unchanged.
            byte[] mac = ((PinInput) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_PININPUT)).calcMac(MacAlgorithm.MAC_X919, new WorkingKey(this.keyIndex.byteValue()), this.data);
            this.owner.calcMacHandler.onCalcMacSucc(mac);
        } catch (Exception e) {
            e.printStackTrace();
            // The error text is looked up in the ErrorCode table for code 36352.
            this.owner.calcMacHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}

/*
 * Writes either the batch number (type 0) or the trace number (any other type) to the device
 * parameters and reports to setUserDataHandler.
 */
package com.newland.qianhai.device;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

class QianhaiDeviceImpl$4 implements Runnable {
    final QianhaiDeviceImpl owner;
    final String data;
    final int type;

    QianhaiDeviceImpl$4(QianhaiDeviceImpl qianhaiDeviceImpl, int type, String data) {
        this.owner = qianhaiDeviceImpl;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            TLVPackage params = ISOUtils.newTlvPackage();
            if (this.type == 0) {
                // Digit text becomes one byte per character, so "000123" gives six bytes. A null
                // data throws and is reported as 36352.
                params.append(DeviceParamTags.BATCH_NO, this.data.getBytes());
            } else {
                params.append(DeviceParamTags.TRACE_NO, this.data.getBytes());
            }
            this.owner.deviceManager.getDevice().setDeviceParams(params);
            // Uses the same handler as the full UserData write.
            this.owner.setUserDataHandler.onSetUserDataSucc();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.setUserDataHandler.onError(36352, "设置用户数据失败");
        }
    }
}

/*
 * Reads the batch and trace numbers from the device parameters and reports them joined into one
 * string to userDataHandler. Only type 0 does anything; any other type ends without calling the
 * handler.
 */
package com.newland.qianhai.device;

import com.newland.mtype.tlv.TLVPackage;

class QianhaiDeviceImpl$3 implements Runnable {
    final QianhaiDeviceImpl owner;
    final int type;

    QianhaiDeviceImpl$3(QianhaiDeviceImpl qianhaiDeviceImpl, int type) {
        this.owner = qianhaiDeviceImpl;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            if (this.type == 0) {
                int[] deviceParamsErrors = new int[]{DeviceParamTags.BATCH_NO, DeviceParamTags.TRACE_NO};
                TLVPackage params = this.owner.deviceManager.getDevice().getDeviceParams(deviceParamsErrors);
                // Batch first, then trace, so "000001" and "000123" give "000001000123".
                this.owner.userDataHandler.onGetUserDataSucc(new String(params.getValue(deviceParamsErrors[0])) + new String(params.getValue(deviceParamsErrors[1])));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.userDataHandler.onError(36352, "获取用户信息失败");
        }
    }
}

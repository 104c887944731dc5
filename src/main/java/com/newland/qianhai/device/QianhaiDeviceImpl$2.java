/*
 * Reads the merchant number, batch number, trace number and taximeter data in one device-parameter
 * call and passes them to taximeterHandler as a UserData. The positions in the tag array tie each
 * value to its setter.
 */
package com.newland.qianhai.device;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.qianhai.mpos.device.UserData;

class QianhaiDeviceImpl$2 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$2(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            // Order matters: index 0 is the merchant, 1 the batch, 2 the trace and 3 the taximeter
            // data.
            int[] deviceParamsErrors = new int[]{DeviceParamTags.MERCHANT_NO, DeviceParamTags.BATCH_NO, DeviceParamTags.TRACE_NO, DeviceParamTags.TAXIMETER_DATA};
            TLVPackage params = this.owner.deviceManager.getDevice().getDeviceParams(deviceParamsErrors);
            UserData data = new UserData();
            // The three numbers go through the owner's bytesToString; the taximeter data stays raw
            // bytes.
            data.setMerchantNo(QianhaiDeviceImpl.bytesToString(this.owner, params.getValue(deviceParamsErrors[0])));
            data.setBatchNo(QianhaiDeviceImpl.bytesToString(this.owner, params.getValue(deviceParamsErrors[1])));
            data.setTraceNo(QianhaiDeviceImpl.bytesToString(this.owner, params.getValue(deviceParamsErrors[2])));
            data.setTaximeterData(params.getValue(deviceParamsErrors[3]));
            this.owner.taximeterHandler.onGetTaximeterDataSucc(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported as code 36352 with a fixed message.
            this.owner.taximeterHandler.onError(36352, "获取用户数据失败");
        }
    }
}

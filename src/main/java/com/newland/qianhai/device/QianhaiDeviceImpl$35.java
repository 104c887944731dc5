/*
 * Writes the fields of a UserData to the device parameters in one TLV package and reports to
 * setUserDataHandler. Merchant, batch and trace numbers are appended only when isEmptyString
 * reports them present. Taximeter data is appended only when not null. Absent fields are not
 * appended.
 */
package com.newland.qianhai.device;

import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.mpos.device.UserData;

class QianhaiDeviceImpl$35 implements Runnable {
    final QianhaiDeviceImpl owner;
    final UserData userData;

    QianhaiDeviceImpl$35(QianhaiDeviceImpl qianhaiDeviceImpl, UserData userData) {
        this.owner = qianhaiDeviceImpl;
        this.userData = userData;
    }

    @Override
    public void run() {
        try {
            // One package carries every present field, so a single setDeviceParams call writes
            // them all.
            TLVPackage params = ISOUtils.newTlvPackage();
            if (!QianhaiDeviceImpl.isEmptyString(this.owner, this.userData.getMerchantNo())) {
                // stringToBytes converts the text value into the parameter bytes.
                params.append(DeviceParamTags.MERCHANT_NO, QianhaiDeviceImpl.stringToBytes(this.owner, this.userData.getMerchantNo()));
            }
            if (!QianhaiDeviceImpl.isEmptyString(this.owner, this.userData.getBatchNo())) {
                params.append(DeviceParamTags.BATCH_NO, QianhaiDeviceImpl.stringToBytes(this.owner, this.userData.getBatchNo()));
            }
            if (!QianhaiDeviceImpl.isEmptyString(this.owner, this.userData.getTraceNo())) {
                params.append(DeviceParamTags.TRACE_NO, QianhaiDeviceImpl.stringToBytes(this.owner, this.userData.getTraceNo()));
            }
            if (this.userData.getTaximeterData() != null) {
                params.append(DeviceParamTags.TAXIMETER_DATA, this.userData.getTaximeterData());
            }
            // A UserData with every field absent still sends an empty package.
            this.owner.deviceManager.getDevice().setDeviceParams(params);
            this.owner.setUserDataHandler.onSetUserDataSucc();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.setUserDataHandler.onError(36352, "设置用户数据失败");
        }
    }
}

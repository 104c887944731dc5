/*
 * Adds one AID entry to the EMV module from raw data and tells addAidHandler whether it worked. A
 * false return and an exception both map to code 36352 with the table message.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.qianhai.mpos.ErrorCode;

class QianhaiDeviceImpl$20 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] aidData;

    QianhaiDeviceImpl$20(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] aidData) {
        this.owner = qianhaiDeviceImpl;
        this.aidData = aidData;
    }

    @Override
    public void run() {
        try {
            // Only the boolean returned by the module decides success.
            if (((EmvModule) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV)).addAIDWithDataSource(this.aidData)) {
                this.owner.addAidHandler.onAddAidSucc();
            } else {
                this.owner.addAidHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.addAidHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}

/*
 * Clears all AID entries in the EMV module and reports to clearAidsHandler. The module's boolean
 * picks success or error; an exception gives the same error, code 36352.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.qianhai.mpos.ErrorCode;

class QianhaiDeviceImpl$21 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$21(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            // Takes no argument; the clear covers all entries at once.
            if (((EmvModule) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV)).clearAllAID()) {
                this.owner.clearAidsHandler.onClearAidsSucc();
            } else {
                this.owner.clearAidsHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.clearAidsHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}

/*
 * Clears all CA public keys in the EMV module, passing an empty byte array, and reports to
 * clearPubKeyHandler. A false result and an exception both give code 36352.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.qianhai.mpos.ErrorCode;

class QianhaiDeviceImpl$24 implements Runnable {
    final QianhaiDeviceImpl owner;

    QianhaiDeviceImpl$24(QianhaiDeviceImpl qianhaiDeviceImpl) {
        this.owner = qianhaiDeviceImpl;
    }

    @Override
    public void run() {
        try {
            if (((EmvModule) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV)).clearAllCAPublicKey(new byte[0])) {
                this.owner.clearPubKeyHandler.onClearPubKeySucc();
            } else {
                this.owner.clearPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.clearPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}

/*
 * Adds one CA public key to the EMV module from raw data and reports to addPubKeyHandler. As with
 * the AID tasks, only the boolean from the module decides success. A false result and any
 * exception both give code 36352.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.qianhai.mpos.ErrorCode;

class QianhaiDeviceImpl$22 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] caKeyData;

    QianhaiDeviceImpl$22(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] caKeyData) {
        this.owner = qianhaiDeviceImpl;
        this.caKeyData = caKeyData;
    }

    @Override
    public void run() {
        try {
            // caKeyData is passed through without any parsing here.
            if (((EmvModule) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_EMV)).addCAPublicKeyWithDataSource(this.caKeyData)) {
                this.owner.addPubKeyHandler.onAddPubKeySucc();
            } else {
                this.owner.addPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.addPubKeyHandler.onError(36352, ErrorCode.errorMsg.getErrorMsg(36352));
        }
    }
}

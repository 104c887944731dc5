/*
 * Runs a QIANHAI-model device identification over data on the security module and passes the
 * result, converted from hex text to bytes, to cipherDataHandler.
 */
package com.newland.qianhai.device;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.util.ISOUtils;

class QianhaiDeviceImpl$17 implements Runnable {
    final QianhaiDeviceImpl owner;
    final byte[] data;

    QianhaiDeviceImpl$17(QianhaiDeviceImpl qianhaiDeviceImpl, byte[] data) {
        this.owner = qianhaiDeviceImpl;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            SecurityModule secruityModule = (SecurityModule) this.owner.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SECURITY);
            // hex2byte turns each pair of hex characters into one byte, so "0A1B" becomes two
            // bytes.
            byte[] seg = ISOUtils.hex2byte(secruityModule.deviceIdentify(CertifiedModel.QIANHAI, this.data));
            this.owner.cipherDataHandler.onGetCipherData(seg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported as code 36352 with a fixed message.
            this.owner.cipherDataHandler.onError(36352, "加密数据失败");
        }
    }
}

/*
 * Receives the packed and encrypted result of encryptPacket and posts it as hex under the caller's
 * request code, without the upper-casing CalcMacCallback2 applies. Errors post message 276 with an
 * empty string and show the text as a toast, skipping code 36370.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.PackAndEncDataListener;
import com.sh.yunrich.huishua.util.HexUtils;

class PackAndEncDataCallback2 implements PackAndEncDataListener {
    final LianDiReaderManager manager;
    final int requestCode;

    PackAndEncDataCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {

        if (errorCode != 36370) {
            manager.sendMessage(276, "");
            manager.showToast(message);
        }

    }

    @Override
    public void onPackAndEncData(byte[] mPackAndEncData) {
        // The packed and encrypted bytes are posted as the string from HexUtils.bytesToHexString.
        String encryptResult = HexUtils.bytesToHexString(mPackAndEncData);
        manager.sendMessage(requestCode, encryptResult);
    }

}

/*
 * Turns the reader's MAC result from sendEncoded into an upper-case hex string and posts it under
 * the caller's request code. Errors post message 276 with an empty string and show the error text
 * as a toast.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.CalcMacListener;
import com.sh.yunrich.huishua.util.HexUtils;

class CalcMacCallback2 implements CalcMacListener {
    final LianDiReaderManager manager;
    final int requestCode;

    CalcMacCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onCalcMacSucc(byte[] MAC) {
        String encryptResult = HexUtils.bytesToHexString(MAC).toUpperCase();
        manager.sendMessage(requestCode, encryptResult);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Error code 36370 produces neither a message nor a toast.
        if (errorCode != 36370) {
            manager.sendMessage(276, "");
            manager.showToast(message);
        }
    }

}

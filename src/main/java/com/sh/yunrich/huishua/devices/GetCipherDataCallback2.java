/*
 * Returns the outcome of encryptSend. Encrypted bytes are posted as message 297 and an error's
 * text as message 304; no request code from the caller is used.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.GetCipherDataListener;

class GetCipherDataCallback2 implements GetCipherDataListener {
    final LianDiReaderManager manager;

    GetCipherDataCallback2(LianDiReaderManager manager) {
        this.manager = manager;
    }


    @Override
    public void onError(int errorCode, String message) {
        manager.sendMessage(304, message);
    }

    @Override
    public void onGetCipherData(byte[] cipherData) {
        manager.sendMessage(297, cipherData);
    }

}

/*
 * Returns the PIN block from requestPayment's PIN entry as raw bytes under the caller's request
 * code. Errors post message 276 with an empty string and show the text as a toast, except code
 * 36370, which is dropped silently.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.InputPinListener;

class InputPinCallback2 implements InputPinListener {
    final LianDiReaderManager manager;
    final int requestCode;

    InputPinCallback2(LianDiReaderManager manager, int requestCode) {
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
    public void onInputPinSucc(byte[] keyPin) {
        manager.sendMessage(requestCode, keyPin);
    }
}

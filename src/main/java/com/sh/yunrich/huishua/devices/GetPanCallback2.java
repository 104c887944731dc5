/*
 * Delivers the plain card number requested through notifyCompleted by posting the string under the
 * caller's request code. Any error other than 36370 posts message 276 with an empty string and
 * shows the error text as a toast.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.GetPANListener;

class GetPanCallback2 implements GetPANListener {
    final LianDiReaderManager manager;
    final int requestCode;

    GetPanCallback2(LianDiReaderManager manager, int requestCode) {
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
    public void onGetPANSucc(String plain) {
        manager.sendMessage(requestCode, plain);
    }
}

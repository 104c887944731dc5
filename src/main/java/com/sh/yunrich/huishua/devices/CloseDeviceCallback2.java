/*
 * Reports a finished device close from clearBuffer by posting an empty string under the caller's
 * request code. No error path is handled here.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.CloseDeviceListener;

class CloseDeviceCallback2 implements CloseDeviceListener {
    final LianDiReaderManager manager;
    final int requestCode;

    CloseDeviceCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void closeSucc() {
        manager.sendMessage(requestCode, "");
    }

}

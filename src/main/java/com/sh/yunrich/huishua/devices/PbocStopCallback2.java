/*
 * Listener for stopping a PBOC transaction; both the success and the error callbacks ignore their
 * input and send nothing.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.PBOCStopListener;

class PbocStopCallback2 implements PBOCStopListener {
    final NewlandDeviceController owner;

    PbocStopCallback2(NewlandDeviceController controller) {
        owner = controller;
    }

    @Override
    public void onPBOCStopSuccess() {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }
}

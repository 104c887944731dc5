/*
 * Reports whether clearing the terminal's AID list succeeded, posting "succ" or "error" followed
 * by the request id under that same id.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.ClearAidsListener;

class ClearAidsCallback2 implements ClearAidsListener {

    final NewlandDeviceController controller;
    final int requestId;

    ClearAidsCallback2(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onClearAidsSucc() {
        controller.sendMessage(requestId, "succ" + requestId);
    }

    @Override
    public void onError(int i, String s) {
        // The error code and message are not passed on.
        controller.sendMessage(requestId, "error" + requestId);
    }
}

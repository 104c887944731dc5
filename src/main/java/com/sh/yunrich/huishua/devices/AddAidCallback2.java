/*
 * Reports the result of adding one AID record to the terminal to the controller's handler, tagging
 * both outcomes with the request id so the caller can match the reply.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.AddAidListener;

class AddAidCallback2 implements AddAidListener {

    final NewlandDeviceController controller;
    final int requestId;

    AddAidCallback2(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onAddAidSucc() {
        controller.sendMessage(requestId, "succ" + requestId);
    }

    @Override
    public void onError(int i, String s) {
        // The SDK error code and message are dropped; only the "error" prefix tells the receiver
        // it failed.
        controller.sendMessage(requestId, "error" + requestId);
    }
}

/*
 * Reports the outcome of clearing the terminal's public keys under the caller's request id.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.ClearPubKeysListener;

class ClearPubKeysCallback implements ClearPubKeysListener {

    final NewlandDeviceController controller;
    final int requestId;

    ClearPubKeysCallback(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onClearPubKeySucc() {
        controller.sendMessage(requestId, "succ" + requestId);
    }

    @Override
    public void onError(int i, String s) {
        // The error path posts the same "succ" text as success, so the handler receives one reply
        // for either outcome.
        controller.sendMessage(requestId, "succ" + requestId);

    }
}

/*
 * Reports the result of adding one public key to the terminal, posting a text reply made of a
 * prefix plus the request id under that same id.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.AddPubKeyListener;

class AddPubKeyCallback2 implements AddPubKeyListener {

    final NewlandDeviceController controller;
    final int requestId;

    AddPubKeyCallback2(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onAddPubKeySucc() {
        controller.sendMessage(requestId, "succ" + requestId);
    }

    @Override
    public void onError(int i, String s) {
        // The error code and message are discarded, so the receiver sees only the prefix and the
        // request id.
        controller.sendMessage(requestId, "eerror" + requestId);
    }
}

/*
 * Returns the plain card number read by notifyCompleted, posted under the caller's request id.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.GetPANListener;

class GetPanCallback implements GetPANListener {

    final NewlandDeviceController controller;
    final int requestId;

    GetPanCallback(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        // Code 36370 is ignored silently. Other errors post an empty string as what 276 and show
        // the SDK text.
        if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }

    @Override
    public void onGetPANSucc(String s) {
        controller.sendMessage(requestId, s);
    }
}

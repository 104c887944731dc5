/*
 * Returns the bytes produced by the PIN entry that requestPayment starts, posted under the
 * caller's request id.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pininput.InputPinListener;

class InputPinCallback implements InputPinListener {

    final NewlandDeviceController controller;
    final int requestId;

    InputPinCallback(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        // Code 36370 is ignored silently. Other errors post an empty string as what 276 and show
        // the message as a toast.
        if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }

    @Override
    public void onInputPinSucc(byte[] bytes) {
        controller.sendMessage(requestId, bytes);
    }
}

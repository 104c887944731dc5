/*
 * Returns the MAC computed by the terminal as uppercase hex text under the caller's request id.
 * Failures go to the shared error message, what 276.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pininput.CalcMacListener;
import com.sh.yunrich.huishua.util.HexUtils;

class CalcMacCallback implements CalcMacListener {

    final NewlandDeviceController controller;
    final int requestId;

    CalcMacCallback(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onCalcMacSucc(byte[] bytes) {
        String result = HexUtils.bytesToHexString(bytes).toUpperCase();
        controller.sendMessage(requestId, result);
    }

    @Override
    public void onError(int i, String s) {
        // Code 36370 is ignored silently. Any other error posts an empty string as what 276 and
        // shows the SDK text as a toast.
        if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }
}

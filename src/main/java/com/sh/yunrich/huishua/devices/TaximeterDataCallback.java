/*
 * Ends the read of the terminal's user data started by getUserData. It closes the progress dialog
 * in both outcomes, then on success saves the trace number and posts the UserData under the
 * request code.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.device.GetTaximeterDataListener;
import com.newland.qianhai.mpos.device.UserData;

class TaximeterDataCallback implements GetTaximeterDataListener {

    final NewlandDeviceController controller;
    final int requestId;

    TaximeterDataCallback(NewlandDeviceController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        // The dialog is closed before the error check, so even a silent 36370 error ends the wait.
        if (null != controller.progressTask) {
            controller.progressTask.stopProgressDialog();
        }
        if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }

    @Override
    public void onGetTaximeterDataSucc(UserData userData) {
        if (null != controller.progressTask) {
            controller.progressTask.stopProgressDialog();
        }
        // saveTraceNo may itself write to the terminal when no trace number is stored, and it does
        // so before this message is posted.
        controller.saveTraceNo(userData);
        controller.sendMessage(requestId, userData);
    }
}

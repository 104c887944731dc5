/*
 * Completes getUserData, and either outcome first closes the progress dialog. Success stores the
 * trace number and device info through saveUserData, then posts the UserData under the request
 * code. Errors other than 36370 post 276 with an empty string and show the text as a toast.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.GetTaximeterDataListener;
import com.landicorp.mpos.reader.model.UserData;

class TaximeterDataCallback2 implements GetTaximeterDataListener {
    final LianDiReaderManager manager;
    final int requestCode;

    TaximeterDataCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {
        if (manager.progressTask != null) manager.progressTask.stopProgressDialog();
        if (errorCode != 36370) {
            manager.sendMessage(276, "");
            manager.showToast(message);
        }
    }

    @Override
    public void onGetTaximeterDataSucc(UserData userData) {
        if (manager.progressTask != null) manager.progressTask.stopProgressDialog();
        // Runs before the post, so the stored trace number is already present when the handler
        // sees the result.
        manager.saveUserData(userData);
        manager.sendMessage(requestCode, userData);
    }

}

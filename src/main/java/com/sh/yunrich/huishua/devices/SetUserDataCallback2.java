/*
 * Handles the result of writing user data to the reader and retries on failure. A failed write
 * advances the batch label with CommonUtils.nextBatchNumber and calls uploadOrder again with the
 * same data and request code. Success posts Succeed under that code.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.SetUserDataListener;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.util.CommonUtils;

class SetUserDataCallback2 implements SetUserDataListener {
    final LianDiReaderManager manager;
    final ReaderResponseData responseData;
    final int requestCode;

    SetUserDataCallback2(LianDiReaderManager manager, ReaderResponseData responseData, int requestCode) {
        this.manager = manager;
        this.responseData = responseData;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {
        LogUtils.e("setUserCode error:" + errorCode);
        // This is a string comparison: retries continue only while the label sorts below 000003.
        // From 000003 on, the failure is posted as error and shown as a toast, unless the code is
        // 36370.
        if (responseData.getLabel().compareTo("000003") < 0) {
            responseData.setLabel(CommonUtils.nextBatchNumber(
                    responseData.getLabel()));
            manager.uploadOrder(responseData, requestCode);
        } else {
            if (errorCode != 36370) {
                manager.sendMessage(requestCode, "error");
                manager.showToast(message);
            }
        }
    }

    @Override
    public void onSetUserDataSucc() {
        manager.sendMessage(requestCode, "Succeed");
        LogUtils.i("setUserCode succ");
    }
}

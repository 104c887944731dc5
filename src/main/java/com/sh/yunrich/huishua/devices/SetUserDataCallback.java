/*
 * Reports the result of writing user data to the terminal. On success the request code receives
 * "Succeed"; on error the write is retried with a new batch number until a limit is reached, and
 * then the failure is reported.
 */
package com.sh.yunrich.huishua.devices;

import com.lidroid.xutils.util.LogUtils;
import com.newland.qianhai.mpos.device.SetUserDataListener;
import com.sh.yunrich.huishua.util.CommonUtils;

class SetUserDataCallback implements SetUserDataListener {

    final NewlandDeviceController controller;
    final int requestId;
    final ReaderResponseData params;

    SetUserDataCallback(NewlandDeviceController controller, int requestId,
                        ReaderResponseData terminalInfo) {
        this.controller = controller;
        this.requestId = requestId;
        this.params = terminalInfo;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.e("setUserCode error:" + i);
        // retry with the next batch number until "000003" is reached
        if(params.getLabel().compareTo("000003") < 0) {
            params.setLabel(CommonUtils.nextBatchNumber(params.getLabel()));
            controller.uploadOrder(params, requestId);
        } else if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }

    @Override
    public void onSetUserDataSucc() {
        controller.sendMessage(requestId, "Succeed");
        LogUtils.i("setUserCode succ");
    }
}

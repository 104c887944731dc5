/*
 * Receives the result of the EMV process started by signalReady. It posts the result object as
 * what 294; an error posts the message text as what 295 and also shows it as a toast.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.EMVProcessListener;
import com.newland.qianhai.mpos.pboc.MPosEMVProcessResult;

//mpos 设备反馈消息监听
class EmvProcessCallback implements EMVProcessListener {

    final NewlandDeviceController controller ;

    EmvProcessCallback(NewlandDeviceController controller) {
        this.controller = controller;
    }
    @Override
    public void onEMVProcessSucc(MPosEMVProcessResult mPosEMVProcessResult) {
        controller.sendMessage(294, mPosEMVProcessResult);
    }

    @Override
    public void onError(int i, String s) {
        // PbocStartCallback also uses what 295, so the handler cannot tell from the code alone
        // which stage failed.
        controller.sendMessage(295, s);
        controller.showToast(s);
    }
}

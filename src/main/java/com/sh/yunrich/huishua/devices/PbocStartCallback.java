/*
 * Receives the start of EMV processing requested by signalReady, posting the start result as what
 * 296. Errors post the text as what 295 and show it as a toast.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.PBOCStartListener;
import com.newland.qianhai.mpos.pboc.StartPBOCResult;

//mpos 设备反馈消息监听
class PbocStartCallback implements PBOCStartListener {

    final NewlandDeviceController controller;

    PbocStartCallback(NewlandDeviceController controller) {
        this.controller = controller;
    }
    @Override
    public void onError(int i, String s) {
        controller.sendMessage(295, s);
        controller.showToast(s);
    }

    @Override
    public void onPBOCStartSuccess(StartPBOCResult startPBOCResult) {
        // This only marks the start; the final result comes later through EmvProcessCallback as
        // what 294.
        controller.sendMessage(296, startPBOCResult);
    }
}

/*
 * Posts the terminal's answer to the host's online response under the request code. On approval it
 * posts the IC card data as hex text converted to bytes; on most errors it posts the bytes of
 * "error".
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pboc.OnlineDataProcessResult;
import com.newland.qianhai.mpos.pboc.PBOCOnlineDataProcessListener;
import com.sh.yunrich.huishua.util.HexUtils;

class OnlineProcessCallback implements PBOCOnlineDataProcessListener {

    final NewlandDeviceController controller;
    final int what;

    OnlineProcessCallback(NewlandDeviceController controller, int what) {
        this.controller = controller;
        this.what = what;
    }

    @Override
    public void onError(int i, String s) {
        // Code 36370 produces no message and no toast.
        if (36370 != i) {
            controller.sendMessage(what, "error".getBytes());
            controller.showToast(s);
        }
    }

    @Override
    public void onPBOCOnlineDataProcess(OnlineDataProcessResult onlineDataProcessResult) {
        // Any option other than APPROVE posts nothing, so the handler gets no reply in that case.
        if (onlineDataProcessResult.getOnlineDataProcessOption() == OnlineDataProcessResult.OnlineDataProcessOption.APPROVE) {
            controller.sendMessage(what, HexUtils.bytesToHexString(onlineDataProcessResult.getICCardData()).getBytes());
        }
    }
}

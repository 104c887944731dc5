/*
 * Reports which kind of card was presented after startCardRead by posting the CardType under the
 * request code.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.QianhaiInterface;
import com.newland.qianhai.mpos.WaitingCardListener;

class WaitingCardCallback implements WaitingCardListener {

    final NewlandDeviceController controller;
    final int requestId;

    WaitingCardCallback(NewlandDeviceController controller, int requestId) {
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
    public void onWaitingCardSucc(QianhaiInterface.CardType cardType) {
        controller.sendMessage(requestId, cardType);
    }
}

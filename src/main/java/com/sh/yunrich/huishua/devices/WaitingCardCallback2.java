/*
 * Reports the card that startCardRead detects by posting the CardType value under the caller's
 * request code. Errors post message 276 with an empty string and show the text as a toast, except
 * code 36370, which produces nothing.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.CardType;
import com.landicorp.mpos.reader.BasicReaderListeners.WaitingCardListener;

class WaitingCardCallback2 implements WaitingCardListener {
    final LianDiReaderManager manager;
    final int requestCode;

    WaitingCardCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {

        if (errorCode != 36370) {
            manager.sendMessage(276, "");
            manager.showToast(message);
        }
    }

    @Override
    public void onWaitingCardSucc(CardType type) {
        manager.sendMessage(requestCode, type);
    }
}

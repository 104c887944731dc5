/*
 * Reports the start of the card transaction begun by signalReady. Success posts the
 * StartPBOCResult as message 296, and an error posts its text as 295, which EmvProcessCallback2
 * also uses for its errors.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.android.mpos.reader.PBOCStartListener;
import com.landicorp.android.mpos.reader.model.StartPBOCResult;

class PbocStartCallback2 implements PBOCStartListener {
    final LianDiReaderManager manager;

    PbocStartCallback2(LianDiReaderManager manager) {
        this.manager = manager;
    }


    @Override
    public void onError(int errorCode, String message) {
        manager.sendMessage(295, message);
    }

    @Override
    public void onPBOCStartSuccess(StartPBOCResult result) {
        manager.sendMessage(296, result);
    }

}

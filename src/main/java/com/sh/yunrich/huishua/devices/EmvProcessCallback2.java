/*
 * Forwards the EMV processing outcome of signalReady. The result object is posted as message 294,
 * and an error's text is posted as 295, the same code PbocStartCallback2 uses for its errors.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners.EMVProcessListener;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;

class EmvProcessCallback2 implements EMVProcessListener {
    final LianDiReaderManager manager;

    EmvProcessCallback2(LianDiReaderManager manager) {
        this.manager = manager;
    }


    @Override
    public void onEMVProcessSucc(MPosEMVProcessResult result) {
        manager.sendMessage(294, result);
    }

    @Override
    public void onError(int errorCode, String message) {
        manager.sendMessage(295, message);
    }
}

/*
 * Receives the result of a PBOC stop request; both callbacks are empty, so neither success nor an
 * error reaches the owner.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.android.mpos.reader.PBOCStopListener;

/**
 * PBoc回调接口
 */
class PbocStopCallback implements PBOCStopListener {
    final LianDiReaderManager owner;

    PbocStopCallback(LianDiReaderManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int i, String s) {
     
    }

    @Override
    public void onPBOCStopSuccess() {
     
    }


}

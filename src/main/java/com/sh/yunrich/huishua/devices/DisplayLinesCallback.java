/*
 * Receives the result of a display-lines request; both the success and the error callbacks are
 * empty, so the outcome is not reported to the owner.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

/**
 * 显示一条数据回调接口
 */
class DisplayLinesCallback implements BasicReaderListeners.DisplayLinesListener {
    final LianDiReaderManager owner;

    DisplayLinesCallback(LianDiReaderManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDisplayLinesSucc() {
         
    }

    @Override
    public void onError(int i, String s) {
         
    }


}

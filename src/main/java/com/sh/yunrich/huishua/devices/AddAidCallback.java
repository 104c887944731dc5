/*
 * Relays the result of adding an application parameter to the owning LianDiReaderManager under the
 * request id, e.g. "succ5" or "error5" for id 5; the reader's error code and text are dropped.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

/**
 * 增加应用参数回调接口
 */
class AddAidCallback implements
        BasicReaderListeners.AddAidListener {
    final LianDiReaderManager owner;
    final int requestId;

    AddAidCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onAddAidSucc() {
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

    @Override
    public void onError(int i, String s) {
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }


}

/*
 * Relays the result of clearing all application parameters to the owning LianDiReaderManager under
 * the request id. Success sends "succ" plus the id and failure sends "error" plus the id, e.g.
 * "error3" for id 3; the reader's error details are ignored.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

/**
 * 清空所有应用参数回调接口
 */
class ClearAidsCallback implements BasicReaderListeners.ClearAidsListener {
    final LianDiReaderManager owner;
    final int requestId;

    ClearAidsCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onClearAidsSucc() {
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

    @Override
    public void onError(int i, String s) {
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }


}

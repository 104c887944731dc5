/*
 * Relays the result of clearing all public keys to the owning LianDiReaderManager under the
 * request id. The message is "succ" or "error" followed by that id, e.g. "succ8" for id 8, and the
 * reader's error code and text are not passed on.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

/**
 * 清空所有公钥key回调接口
 */
class ClearPubKeyCallback implements
        BasicReaderListeners.ClearPubKeysListener {
    final LianDiReaderManager owner;
    final int requestId;

    ClearPubKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onClearPubKeysSucc() {
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

    @Override
    public void onError(int i, String s) {
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }


}

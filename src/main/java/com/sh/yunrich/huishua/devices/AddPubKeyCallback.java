/*
 * Relays the result of adding a public key to the owning LianDiReaderManager under the caller's
 * request id. The message object is "succ" or "error" plus that id, so id 12 gives "succ12", and
 * the error code and text are discarded.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;

/**
 * 增加公钥key回调接口
 */
class AddPubKeyCallback implements
        BasicReaderListeners.AddPubKeyListener {
    final LianDiReaderManager owner;
    final int requestId;

    AddPubKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onAddPubKeySucc() {
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

    @Override
    public void onError(int i, String s) {
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }


}

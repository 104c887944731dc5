/*
 * Logs and relays the outcome of loading the master key. Failure logs the error code and text and
 * sends "error" plus the request id to the owning LianDiReaderManager; success logs and sends
 * "succ" plus the id, e.g. "succ2" for id 2.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.lidroid.xutils.util.LogUtils;

/**
 * 灌装主密钥回调接口
 */
class LoadMasterKeyCallback implements BasicReaderListeners.LoadMasterKeyListener {
    final LianDiReaderManager owner;
    final int requestId;

    LoadMasterKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.i("灌装主密钥失败：" + i + "  " + s);
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }

    @Override
    public void onLoadMasterKeySucc() {
        LogUtils.i("灌装主密钥成功");
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }


}

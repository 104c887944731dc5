/*
 * Logs and relays the outcome of loading the MAC key to the owning LianDiReaderManager under the
 * request id, sending "succ" or "error" followed by the id, so id 9 yields "succ9"; the error code
 * and text are neither logged nor passed on.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.lidroid.xutils.util.LogUtils;

/**
 * 灌装Mac密钥回调接口
 */
class LoadMacKeyCallback implements BasicReaderListeners.LoadMacKeyListener {
    final LianDiReaderManager owner;
    final int requestId;

    LoadMacKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.i("灌装Mac密钥失败");
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }

    @Override
    public void onLoadMacKeySucc() {
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
        LogUtils.i("灌装Mac密钥成功");
    }

}

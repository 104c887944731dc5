/*
 * Logs and relays the outcome of loading the PIN key to the owning LianDiReaderManager. Failure
 * logs the code and text and sends "error" plus the request id, e.g. "error4"; success logs first,
 * then sends "succ" plus the id.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.lidroid.xutils.util.LogUtils;

/**
 * 灌装Pin密钥回调接口
 */
class LoadPinKeyCallback implements BasicReaderListeners.LoadPinKeyListener {
    final LianDiReaderManager owner;
    final int requestId;

    LoadPinKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.i("灌装Pin密钥失败：" + i + "  " + s);
        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }

    @Override
    public void onLoadPinKeySucc() {
        LogUtils.i("灌装Pin密钥成功");
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

}

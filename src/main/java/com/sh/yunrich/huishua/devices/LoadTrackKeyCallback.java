/*
 * Logs and relays the outcome of loading the track key to the owning LianDiReaderManager under the
 * request id, sending "succ" or "error" followed by that id, e.g. "error6" for id 6; the error
 * code and message are not logged.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.mpos.reader.BasicReaderListeners;
import com.lidroid.xutils.util.LogUtils;

/**
 * 灌装Track密钥回调接口
 */
class LoadTrackKeyCallback implements BasicReaderListeners.LoadTrackKeyListener {
    final LianDiReaderManager owner;
    final int requestId;

    LoadTrackKeyCallback(LianDiReaderManager owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        LogUtils.i("灌装Trac密钥失败");

        owner.sendMessage(requestId, (Object) ("error" + requestId));
    }

    @Override
    public void onLoadTrackKeySucc() {
        LogUtils.i("灌装Trac密钥成功");
        owner.sendMessage(requestId, (Object) ("succ" + requestId));
    }

}

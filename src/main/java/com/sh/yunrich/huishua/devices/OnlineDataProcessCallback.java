/*
 * Handles the reader's answer after readCardData passes back the server's online response. Only an
 * APPROVE outcome posts anything: the IC card data, as the bytes of its hex string, under the
 * request code. Errors other than 36370 post the bytes of "error" under that same code, so
 * receivers tell them apart by content.
 */
package com.sh.yunrich.huishua.devices;

import com.landicorp.android.mpos.reader.PBOCOnlineDataProcessListener;
import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;
import com.landicorp.mpos.util.ByteUtils;
import com.sh.yunrich.huishua.util.HexUtils;

/**
 * 处理IC卡后台发送信息
 */
class OnlineDataProcessCallback implements PBOCOnlineDataProcessListener {
    final LianDiReaderManager manager;
    final int requestCode;

    OnlineDataProcessCallback(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {
        if (errorCode != 36370) {
            manager.sendMessage(requestCode, "error".getBytes());
            manager.showToast(message);
        }
    }

    @Override
    public void onPBOCOnlineDataProcess(OnlineDataProcessResult result) {
        // Any other outcome posts no message at all.
        if (result.getOnlineDataProcessOption() == OnlineDataProcessResult.OnlineDataProcessOption.APPROVE) {

            byte[] selection = ByteUtils.hex2byte(HexUtils.bytesToHexString(result.getICCardData()));
            manager.sendMessage(requestCode, HexUtils.bytesToHexString(selection).getBytes());

        }
    }
}

/*
 * Delivers the encrypted bytes produced for encryptSend as what 297, and the error text as what
 * 304. Unlike most callbacks here it carries no request id and shows no toast.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.pininput.GetCipherDataListener;

class GetCipherDataCallback implements GetCipherDataListener {

    final NewlandDeviceController controller;

    GetCipherDataCallback(NewlandDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int i, String s) {
        controller.sendMessage(304, s);
    }

    @Override
    public void onGetCipherData(byte[] bytes) {
        controller.sendMessage(297, bytes);
    }
}

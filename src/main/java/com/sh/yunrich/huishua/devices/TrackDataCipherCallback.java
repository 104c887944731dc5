/*
 * Packs the four strings returned by the encrypted track data read into a Bundle and posts it
 * under the request code. Errors other than 36370 post an empty string as what 276 with a toast.
 */
package com.sh.yunrich.huishua.devices;

import android.os.Bundle;

import com.newland.qianhai.mpos.pininput.GetTrackDataCipherListener;

class TrackDataCipherCallback implements GetTrackDataCipherListener {

    final NewlandDeviceController controller;
    final int requestId;

    TrackDataCipherCallback(NewlandDeviceController controller,int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onError(int i, String s) {
        if (36370 != i) {
            controller.sendMessage(276, "");
            controller.showToast(s);
        }
    }

    @Override
    public void onGetTrackDataCipherSucc(String s, String s2,
                                         String s3, String s4) {
        // The receiver reads the values by these keys: the three tracks in order, then the expiry
        // string as the fourth argument.
        Bundle resp = new Bundle();
        resp.putString("Track1", s);
        resp.putString("Track2", s2);
        resp.putString("Track3", s3);
        resp.putString("Expire", s4);
        controller.sendMessage(requestId, resp);

    }
}

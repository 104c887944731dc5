/*
 * Packs the encrypted track data requested through cancelOperation into a Bundle and posts it
 * under the request code. Errors other than 36370 post message 276 with an empty string and show
 * the text as a toast.
 */
package com.sh.yunrich.huishua.devices;

import android.os.Bundle;

import com.landicorp.mpos.reader.BasicReaderListeners.GetTrackDataCipherListener;

class TrackDataCipherCallback2 implements GetTrackDataCipherListener {
    final LianDiReaderManager manager;
    final int requestCode;

    TrackDataCipherCallback2(LianDiReaderManager manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }


    @Override
    public void onError(int errorCode, String message) {
        if (errorCode != 36370) {
            manager.sendMessage(276, "");
            manager.showToast(message);
        }
    }

    @Override
    public void onGetTrackDataCipherSucc(String track1, String track2,
                                         String track3, String randomNumberCipher) {
        Bundle data = new Bundle();
        data.putString("Track1", track1);
        data.putString("Track2", track2);
        data.putString("Track3", track3);
        // The random number cipher is stored under the key Expire, so receivers must read it from
        // that key.
        data.putString("Expire", randomNumberCipher);
        manager.sendMessage(requestCode, data);
    }
}

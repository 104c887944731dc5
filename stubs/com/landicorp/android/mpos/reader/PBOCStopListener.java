// Stand-in for the Landi mPOS SDK facade's PBOC stop listener.
package com.landicorp.android.mpos.reader;

public interface PBOCStopListener {

    void onPBOCStopSuccess();

    void onError(int errorCode, String message);
}

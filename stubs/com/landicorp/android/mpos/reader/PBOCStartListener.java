// Stand-in for the Landi mPOS SDK facade's PBOC start listener.
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.StartPBOCResult;

public interface PBOCStartListener {

    void onPBOCStartSuccess(StartPBOCResult result);

    void onError(int errorCode, String message);
}

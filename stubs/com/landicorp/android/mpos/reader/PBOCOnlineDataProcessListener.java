// Stand-in for the Landi mPOS SDK facade's listener of the online data (issuer reply) processing.
package com.landicorp.android.mpos.reader;

import com.landicorp.android.mpos.reader.model.OnlineDataProcessResult;

public interface PBOCOnlineDataProcessListener {

    void onPBOCOnlineDataProcess(OnlineDataProcessResult result);

    void onError(int errorCode, String message);
}

/*
 * Callback for adding an AID: success, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface AddAidListener {
    void onAddAidSucc();
    void onError(int errorCode, String message);
}

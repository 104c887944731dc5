/*
 * Callback for clearing AIDs: success, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface ClearAidsListener {
    void onClearAidsSucc();
    void onError(int errorCode, String message);
}

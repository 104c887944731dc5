/*
 * Callback reporting entry into update mode, or an error code with message.
 */
package com.newland.qianhai.mpos;

public interface EnterFirmwareUpdateModeListener {

    void onEnterFirmwareUpdateModeSucc();

    void onError(int errorCode, String errorMsg);
}

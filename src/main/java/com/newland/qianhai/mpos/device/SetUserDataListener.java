/*
 * Callback signalling that user data was written, or giving an error code and message.
 */
package com.newland.qianhai.mpos.device;

public interface SetUserDataListener {
	void onSetUserDataSucc();
	void onError(int errorCode, String message);
}

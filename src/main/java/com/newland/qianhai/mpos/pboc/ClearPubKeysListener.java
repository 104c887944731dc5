/*
 * Callback for clearing public keys: success, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface ClearPubKeysListener {
	void onClearPubKeySucc();
	void onError(int errorCode, String message);
}

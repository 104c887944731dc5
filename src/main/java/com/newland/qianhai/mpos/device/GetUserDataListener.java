/*
 * Callback delivering user data as a string, or an error code and message.
 */
package com.newland.qianhai.mpos.device;

public interface GetUserDataListener {
	void onGetUserDataSucc(String userData);
	void onError(int errorCode, String message);
}

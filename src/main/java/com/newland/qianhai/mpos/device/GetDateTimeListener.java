/*
 * Callback reporting the device date as a string, or an error code and message.
 */
package com.newland.qianhai.mpos.device;

public interface GetDateTimeListener {
	void onGetDateTimeSucc(String date);
	void onError(int errorCode, String message);
}

/*
 * Callback delivering taximeter readings as a UserData, or an error code and message.
 */
package com.newland.qianhai.mpos.device;

public interface GetTaximeterDataListener {
	void onGetTaximeterDataSucc(UserData taximeterData);
	void onError(int errorCode, String message);
}

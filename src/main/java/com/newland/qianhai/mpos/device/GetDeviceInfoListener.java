/*
 * Callback delivering an MPosDeviceInfo on success, or an error code and message.
 */
package com.newland.qianhai.mpos.device;

public interface GetDeviceInfoListener {
	void onGetDeviceInfoSucc(MPosDeviceInfo mPosInfo);
	void onError(int errorCode, String message);
}

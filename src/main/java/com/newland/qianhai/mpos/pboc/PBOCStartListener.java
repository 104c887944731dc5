/*
 * Callback delivering a StartPBOCResult on success, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface PBOCStartListener {
	void onPBOCStartSuccess(StartPBOCResult result);
	void onError(int errorCode, String message);
}

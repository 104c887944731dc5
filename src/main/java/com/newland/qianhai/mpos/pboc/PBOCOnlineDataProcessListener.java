/*
 * Callback delivering an OnlineDataProcessResult, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface PBOCOnlineDataProcessListener {
	void onPBOCOnlineDataProcess(OnlineDataProcessResult pbocOnLineDataProcessResult);
	void onError(int errorCode, String message);
}

/*
 * Callback returning an MPosEMVProcessResult, or an error code and message.
 */
package com.newland.qianhai.mpos.pboc;

public interface EMVProcessListener {
	void onEMVProcessSucc(MPosEMVProcessResult emvProcessResult);
	void onError(int errorCode, String message);
}

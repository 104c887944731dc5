/*
 * Callback with one method, closeSucc, signalling that a close succeeded.
 */
package com.newland.qianhai.mpos.device;

public interface CloseDeviceListener {
	public void closeSucc();
}

/*
 * Relays the device-closed notification to a wrapped listener by posting it to a Handler, so
 * closeSucc on the wrapped listener runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.device.CloseDeviceListener;

public class HandlerCloseDeviceListener implements CloseDeviceListener {
	CloseDeviceListener listener;
	private Handler handler;

	public HandlerCloseDeviceListener(Handler callbackHandler, CloseDeviceListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void closeSucc() {
		
		handler.post(new Runnable(){
			@Override
			public void run() {
				if (listener != null)
				    listener.closeSucc();
			}
			
		});
	}
}

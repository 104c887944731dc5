/*
 * Posts set-user-data success and error callbacks to a Handler so the wrapped listener runs on
 * that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.device.SetUserDataListener;

public class HandlerSetUserDataListener implements SetUserDataListener {
	SetUserDataListener listener;
	private Handler handler;

	public HandlerSetUserDataListener(Handler callbackHandler, SetUserDataListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onError(final int errorCode, final String errorMessage) {
		// The wrapped onError runs later, when the Looper processes this Runnable, and never
		// inside this call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(errorCode, errorMessage);
			}
		});
	}

	@Override
	public void onSetUserDataSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onSetUserDataSucc();
			}
		});
	}
}

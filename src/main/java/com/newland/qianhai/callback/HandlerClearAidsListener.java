/*
 * Moves clear-AIDs callbacks onto the Handler's Looper thread by wrapping each one in a Runnable
 * posted to that Handler.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.ClearAidsListener;

public class HandlerClearAidsListener implements ClearAidsListener {
	ClearAidsListener listener;
	private Handler handler;

	public HandlerClearAidsListener(Handler callbackHandler, ClearAidsListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onClearAidsSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onClearAidsSucc();
			}
		});
	}

	/**
	 * errorCode and errorMessage are final so the anonymous Runnable can capture them; they reach
	 * the wrapped listener unchanged, later, when the Looper processes the message, never within
	 * this call.
	 */
	@Override
	public void onError(final int errorCode, final String errorMessage) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(errorCode, errorMessage);
			}
		});
	}
}

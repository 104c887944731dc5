/*
 * Forwards swipe results and errors to a wrapped listener, posting each call to a Handler so it
 * runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ReturnSwipeResultListener;

public class HandlerReturnSwipeResultListener implements ReturnSwipeResultListener {
	ReturnSwipeResultListener listener;
	private Handler handler;

	public HandlerReturnSwipeResultListener(Handler callbackHandler, ReturnSwipeResultListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void ReturnSwipeResult(final String data1, final String data2,
			final String data3, final String data4) {
		// The four strings are captured as final and handed on in the same order, data1 through
		// data4, without any change or null check.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.ReturnSwipeResult(data1, data2, data3, data4);
			}
		});
	}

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

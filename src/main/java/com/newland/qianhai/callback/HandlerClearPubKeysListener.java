/*
 * Posts clear-public-keys callbacks to a Handler so the wrapped listener is invoked on that
 * Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.ClearPubKeysListener;

public class HandlerClearPubKeysListener implements ClearPubKeysListener {
	ClearPubKeysListener listener;
	private Handler handler;

	public HandlerClearPubKeysListener(Handler callbackHandler,
			ClearPubKeysListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onClearPubKeySucc() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The null check runs on the Looper thread at execution time; because listener is
				// package-visible, reassigning it before the task runs changes which listener
				// receives the event.
				if (listener != null)
					listener.onClearPubKeySucc();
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

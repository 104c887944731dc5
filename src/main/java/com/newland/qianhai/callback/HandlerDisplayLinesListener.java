/*
 * Posts display-line results to a Handler so the wrapped listener runs on its Looper thread, and
 * swallows any Exception that listener throws.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.DisplayLinesListener;

public class HandlerDisplayLinesListener implements DisplayLinesListener {
	DisplayLinesListener listener;
	private Handler handler;

	public HandlerDisplayLinesListener(Handler callbackHandler, DisplayLinesListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onDisplayLinesFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Catching here keeps an exception thrown by the listener from escaping the
				// Looper's message dispatch; the exception is dropped without being logged.
				try {
					if (listener != null)
						listener.onDisplayLinesFailed();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onDisplayLinesSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (listener != null)
						listener.onDisplayLinesSucc();
				} catch (Exception e) {
				}
			}
		});
	}
}

/*
 * Relays add-AID outcomes to the wrapped listener by posting each call as a Runnable to the given
 * Handler, so the listener runs on that Handler's Looper thread rather than on the caller's
 * thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.AddAidListener;

public class HandlerAddAidListener implements AddAidListener {
	AddAidListener listener;
	private Handler handler;

	public HandlerAddAidListener(Handler handler, AddAidListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onAddAidSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener field is read when the task runs, not when it is posted; if it is
				// null at that moment, the event is silently dropped.
				if (listener != null)
					listener.onAddAidSucc();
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

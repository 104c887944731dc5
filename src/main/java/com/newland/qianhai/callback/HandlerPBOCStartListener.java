/*
 * Forwards the start result or an error to a wrapped listener, posting each call to a Handler so
 * the wrapped listener runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.PBOCStartListener;
import com.newland.qianhai.mpos.pboc.StartPBOCResult;

public class HandlerPBOCStartListener implements PBOCStartListener {

	PBOCStartListener listener;
	private Handler handler;
	
	public HandlerPBOCStartListener(Handler callbackHandler,
			PBOCStartListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	/**
	 * The event is queued rather than run inline, so the wrapped onError runs only after this
	 * method has returned.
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

	@Override
	public void onPBOCStartSuccess(final StartPBOCResult result) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null)
					listener.onPBOCStartSuccess(result);
			}

		});
	}

}

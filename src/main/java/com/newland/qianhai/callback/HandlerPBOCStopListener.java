/*
 * Posts stop-success and error callbacks to a Handler so the wrapped listener is invoked on that
 * Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.PBOCStopListener;

public class HandlerPBOCStopListener implements PBOCStopListener {

	PBOCStopListener listener;
	private Handler handler;

	public HandlerPBOCStopListener(Handler callbackHandler,
			PBOCStopListener wrappedListener) {
		listener = wrappedListener;
		handler = callbackHandler;
	}

	@Override
	public void onError(final int errorCode, final String errorMessage) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// When listener is null the posted task does nothing, and the event is neither
				// retried nor kept anywhere else.
				if (listener != null)
					listener.onError(errorCode, errorMessage);
			}

		});
	}

	@Override
	public void onPBOCStopSuccess() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null)
					listener.onPBOCStopSuccess();
			}

		});
	}
}

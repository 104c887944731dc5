/*
 * Forwards add-public-key results to a wrapped listener by posting each callback to a Handler, so
 * the wrapped code runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.AddPubKeyListener;

public class HandlerAddPubKeyListener implements AddPubKeyListener {
	private Handler handler;
	AddPubKeyListener listener;

	/**
	 * Both arguments are stored as given; handler must be non-null because every callback calls
	 * post on it directly, while a null listener only makes each posted task do nothing.
	 */
	public HandlerAddPubKeyListener(Handler callbackHandler, AddPubKeyListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}
	

	@Override
	public void onAddPubKeySucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAddPubKeySucc();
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

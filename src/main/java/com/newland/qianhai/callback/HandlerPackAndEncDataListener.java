/*
 * Relays packed and encrypted data, or an error, to a wrapped listener by posting each call to a
 * Handler, which moves the call onto that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pininput.PackAndEncDataListener;

public class HandlerPackAndEncDataListener implements PackAndEncDataListener {
	PackAndEncDataListener listener;
	private Handler handler;

	public HandlerPackAndEncDataListener(Handler callbackHandler, PackAndEncDataListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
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

	@Override
	public void onPackAndEncData(final byte[] data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPackAndEncData(data);
			}
		});
	}
}

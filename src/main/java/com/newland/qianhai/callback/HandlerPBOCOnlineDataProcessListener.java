/*
 * Moves online data processing callbacks onto a Handler's Looper thread by wrapping each one in a
 * posted Runnable that calls the wrapped listener.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.OnlineDataProcessResult;
import com.newland.qianhai.mpos.pboc.PBOCOnlineDataProcessListener;

public class HandlerPBOCOnlineDataProcessListener implements PBOCOnlineDataProcessListener {
	PBOCOnlineDataProcessListener listener;
	private Handler handler;

	/**
	 * handler is dereferenced in every callback, so it must be non-null; wrappedListener may be
	 * null, in which case each event is still posted and then discarded.
	 */
	public HandlerPBOCOnlineDataProcessListener(Handler callbackHandler, PBOCOnlineDataProcessListener wrappedListener) {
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
	public void onPBOCOnlineDataProcess(final OnlineDataProcessResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPBOCOnlineDataProcess(result);
			}
		});
	}
}

/*
 * Forwards download completion, error and progress events to a wrapped callback by posting each to
 * a Handler, so all of them run on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.device.DownloadCallback;

public class HandlerDownloadCallback implements DownloadCallback {
	DownloadCallback listener;
	private Handler handler;

	public HandlerDownloadCallback(Handler callbackHandler, DownloadCallback wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onDownloadComplete() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onDownloadComplete();
			}
		});
	}

	@Override
	public void onDownloadError(final int errorCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onDownloadError(errorCode);
			}
		});
	}

	@Override
	public void onDownloadProgress(final int current, final int total) {
		// Progress posts made from one thread run in posting order, so the listener sees the
		// current values in the same order they were reported, for example 1 of 10 before 2 of 10.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onDownloadProgress(current, total);
			}
		});
	}
}

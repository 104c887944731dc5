/*
 * Re-delivers MAC calculation results and errors to a wrapped listener through Handler.post,
 * moving each callback onto that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pininput.CalcMacListener;

public class HandlerCalcMacListener implements CalcMacListener {
	CalcMacListener listener;
	private Handler handler;

	public HandlerCalcMacListener(Handler callbackHandler, CalcMacListener wrappedListener) {
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onCalcMacSucc(final byte[] mac) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onCalcMacSucc(mac);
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

/*
 * Relays card-wait outcomes, either the detected CardType or an error, to a wrapped listener by
 * posting each call to a Handler so it runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.QianhaiInterface.CardType;
import com.newland.qianhai.mpos.WaitingCardListener;

public class HandlerWaitingCardListener implements WaitingCardListener {
	WaitingCardListener listener;
	private Handler handler;

	public HandlerWaitingCardListener(Handler callbackHandler, WaitingCardListener wrappedListener) {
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
	public void onWaitingCardSucc(final CardType cardType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// cardType is passed through unchanged, even when it is null; only the listener
				// itself is null-checked.
				if (listener != null)
					listener.onWaitingCardSucc(cardType);
			}
		});
	}
}

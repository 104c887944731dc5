package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.QianhaiInterface.CardType;
import com.newland.qianhai.mpos.WaitingCardListener;

/**
 * Forwards WaitingCardListener callbacks to the Handler's thread, keeping the order in which they
 * arrive.
 */
public class HandlerWaitingCardListener implements WaitingCardListener {
	WaitingCardListener listener;
	private Handler handler;

	public HandlerWaitingCardListener(Handler paramHandler, WaitingCardListener paramWaitingCardListener) {
		handler = paramHandler;
		listener = paramWaitingCardListener;
	}

	@Override
	public void onError(final int paramInt, final String paramString) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(paramInt, paramString);
			}
		});
	}

	@Override
	public void onWaitingCardSucc(final CardType cardType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Null listener means the detected card type is discarded.
				if (listener != null)
					listener.onWaitingCardSucc(cardType);
			}
		});
	}
}

/*
 * Relays the EMV processing result or an error to a wrapped listener, posting each call to a
 * Handler so it runs on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.pboc.EMVProcessListener;
import com.newland.qianhai.mpos.pboc.MPosEMVProcessResult;

public class HandlerEMVProcessListener implements EMVProcessListener {

	private Handler handler;
	EMVProcessListener listener;
	
	public HandlerEMVProcessListener(Handler callbackHandler , EMVProcessListener wrappedListener){
		handler = callbackHandler;
		listener = wrappedListener;
	}

	@Override
	public void onEMVProcessSucc(final MPosEMVProcessResult result) {
		
		handler.post(new Runnable(){

			@Override
			public void run() {
				// The same result reference that was passed in is delivered; the listener is
				// checked for null only when the task executes.
				if (listener != null)
					listener.onEMVProcessSucc(result);
			}
			
		});
	}

	@Override
	public void onError(final int errorCode, final String errorMessage) {
		handler.post(new Runnable(){
			@Override
			public void run() {
				if (listener != null)
					listener.onError(errorCode, errorMessage);
			}
			
		});
	}

}

// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.OpenDeviceHandler
// (missing from the first commit), called by QianhaiDeviceImpl when opening the reader: like
// HandlerDeviceSearchListener it takes the listener first, and posts the outcome to the OpenDeviceListener on the
// given Handler's thread.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.OpenDeviceListener;

public class OpenDeviceHandler {
	private final OpenDeviceListener listener;
	private final Handler handler;

	public OpenDeviceHandler(OpenDeviceListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	public void onOpenDeviceSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.openSucc();
			}
		});
	}

	public void onOpenDeviceFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.openFail();
			}
		});
	}
}

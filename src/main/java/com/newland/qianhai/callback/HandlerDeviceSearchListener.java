/*
 * Forwards device discovery events to a wrapped listener by posting each one to a Handler, so
 * discovered devices and the completion signal arrive on that Handler's Looper thread.
 */
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.DeviceSearchListener;
import com.newland.qianhai.mpos.device.DeviceInfo;

public class HandlerDeviceSearchListener implements DeviceSearchListener {
	DeviceSearchListener listener;
	private Handler handler;

	/**
	 * Unlike the other wrappers in this package, this constructor takes the listener first and the
	 * handler second.
	 */
	public HandlerDeviceSearchListener(DeviceSearchListener wrappedListener, Handler callbackHandler) {
		listener = wrappedListener;
		handler = callbackHandler;
	}

	@Override
	public void discoverComplete() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.discoverComplete();
			}
		});
	}

	@Override
	public void discoverOneDevice(final DeviceInfo deviceInfo) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.discoverOneDevice(deviceInfo);
			}
		});
	}
}

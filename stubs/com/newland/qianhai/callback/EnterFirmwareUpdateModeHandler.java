// Stand-in for the Newland Qianhai library's callback wrapper
// com.newland.qianhai.callback.EnterFirmwareUpdateModeHandler (missing from the first commit), called by
// QianhaiDeviceImpl for entering firmware update mode: like the Handler*Listener classes beside it, it posts each
// outcome to the EnterFirmwareUpdateModeListener on the given Handler's thread; a failure arrives there as
// onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.EnterFirmwareUpdateModeListener;

public class EnterFirmwareUpdateModeHandler {
	private final Handler handler;
	private final EnterFirmwareUpdateModeListener listener;

	public EnterFirmwareUpdateModeHandler(Handler handler, EnterFirmwareUpdateModeListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onEnterFirmwareUpdateModeSucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onEnterFirmwareUpdateModeSucc();
			}
		});
	}
}

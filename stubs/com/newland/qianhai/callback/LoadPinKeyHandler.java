// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.LoadPinKeyHandler
// (missing from the first commit), called by QianhaiDeviceImpl for loading the PIN key: like the Handler*Listener
// classes beside it, it posts each outcome to the LoadPinKeyListener on the given Handler's thread; a failure
// arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.LoadPinKeyListener;

public class LoadPinKeyHandler {
	private final Handler handler;
	private final LoadPinKeyListener listener;

	public LoadPinKeyHandler(Handler handler, LoadPinKeyListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onLoadPinKeySucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onLoadPinKeySucc();
			}
		});
	}

	public void onLoadPinKeyFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "导入pin密钥失败");
			}
		});
	}
}

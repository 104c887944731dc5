// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.LoadMacKeyHandler
// (missing from the first commit), called by QianhaiDeviceImpl for loading the MAC key: like the Handler*Listener
// classes beside it, it posts each outcome to the LoadMacKeyListener on the given Handler's thread; a failure
// arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.LoadMacKeyListener;

public class LoadMacKeyHandler {
	private final Handler handler;
	private final LoadMacKeyListener listener;

	public LoadMacKeyHandler(Handler handler, LoadMacKeyListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onLoadMacKeySucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onLoadMacKeySucc();
			}
		});
	}

	public void onLoadMacKeyFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "加载mac密钥失败");
			}
		});
	}
}

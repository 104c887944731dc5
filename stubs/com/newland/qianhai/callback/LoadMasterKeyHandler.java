// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.LoadMasterKeyHandler
// (missing from the first commit), called by QianhaiDeviceImpl for loading the master key: like the
// Handler*Listener classes beside it, it posts each outcome to the LoadMasterKeyListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.LoadMasterKeyListener;

public class LoadMasterKeyHandler {
	private final Handler handler;
	private final LoadMasterKeyListener listener;

	public LoadMasterKeyHandler(Handler handler, LoadMasterKeyListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onLoadMasterKeySucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onLoadMasterKeySucc();
			}
		});
	}

	public void onLoadMasterKeyFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "装载主密钥失败");
			}
		});
	}
}

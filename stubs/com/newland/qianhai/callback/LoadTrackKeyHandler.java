// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.LoadTrackKeyHandler
// (missing from the first commit), called by QianhaiDeviceImpl for loading the track key: like the
// Handler*Listener classes beside it, it posts each outcome to the LoadTrackKeyListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.LoadTrackKeyListener;

public class LoadTrackKeyHandler {
	private final Handler handler;
	private final LoadTrackKeyListener listener;

	public LoadTrackKeyHandler(Handler handler, LoadTrackKeyListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onLoadTrackKeySucc() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onLoadTrackKeySucc();
			}
		});
	}

	public void onLoadTrackKeyFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "加载磁道密钥失败");
			}
		});
	}
}

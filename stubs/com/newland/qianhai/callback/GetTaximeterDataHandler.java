// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetTaximeterDataHandler
// (missing from the first commit), called by QianhaiDeviceImpl for reading the terminal data: like the
// Handler*Listener classes beside it, it posts each outcome to the GetTaximeterDataListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetTaximeterDataListener;
import com.newland.qianhai.mpos.device.UserData;

public class GetTaximeterDataHandler {
	private final Handler handler;
	private final GetTaximeterDataListener listener;

	public GetTaximeterDataHandler(Handler handler, GetTaximeterDataListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onGetTaximeterDataSucc(final UserData data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetTaximeterDataSucc(data);
			}
		});
	}

	public void onGetTaximeterDataFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "获取用户数据失败");
			}
		});
	}
}

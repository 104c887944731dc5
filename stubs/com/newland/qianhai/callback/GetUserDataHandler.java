// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetUserDataHandler
// (missing from the first commit), called by QianhaiDeviceImpl for reading the user data: like the
// Handler*Listener classes beside it, it posts each outcome to the GetUserDataListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetUserDataListener;

public class GetUserDataHandler {
	private final Handler handler;
	private final GetUserDataListener listener;

	public GetUserDataHandler(Handler handler, GetUserDataListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onGetUserDataSucc(int length, final byte[] data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetUserDataSucc(new String(data));
			}
		});
	}

	public void onGetUserDataFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "获取用户信息失败");
			}
		});
	}
}

// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.EncryptPinHandler
// (missing from the first commit), called by QianhaiDeviceImpl for PIN encryption: like the Handler*Listener
// classes beside it, it posts each outcome to the EncryptPinDataListener on the given Handler's thread; a failure
// arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.EncryptPinData;
import com.newland.qianhai.mpos.pininput.EncryptPinDataListener;

public class EncryptPinHandler {
	private final Handler handler;
	private final EncryptPinDataListener listener;

	public EncryptPinHandler(Handler handler, EncryptPinDataListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onEncryptPinDataSucc(final EncryptPinData data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onEncryptPinSucc(data.getPinData());
			}
		});
	}

	public void onEncryptPinDataFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "密码加密出错");
			}
		});
	}
}

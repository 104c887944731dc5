// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetCipherDataHandler
// (missing from the first commit), called by QianhaiDeviceImpl for data encryption: like the Handler*Listener
// classes beside it, it posts each outcome to the GetCipherDataListener on the given Handler's thread; a failure
// arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.GetCipherDataListener;

public class GetCipherDataHandler {
	private final Handler handler;
	private final GetCipherDataListener listener;

	public GetCipherDataHandler(Handler handler, GetCipherDataListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onCipherSucc(final byte[] cipherData) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetCipherData(cipherData);
			}
		});
	}

	public void onCipherFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "加密数据失败");
			}
		});
	}
}

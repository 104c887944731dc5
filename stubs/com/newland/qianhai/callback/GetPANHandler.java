// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetPANHandler (missing
// from the first commit), called by QianhaiDeviceImpl for reading the card number: like the Handler*Listener
// classes beside it, it posts each outcome to the GetPANListener on the given Handler's thread; a failure arrives
// there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.GetPANListener;

public class GetPANHandler {
	private final Handler handler;
	private final GetPANListener listener;

	public GetPANHandler(Handler handler, GetPANListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onGetMagneticPANSucc(final byte[] pan, String extra) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPANSucc(new String(pan));
			}
		});
	}

	public void onGetMagneticPANFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "获取卡号失败");
			}
		});
	}
}

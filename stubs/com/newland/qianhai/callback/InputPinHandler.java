// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.InputPinHandler
// (missing from the first commit), called by QianhaiDeviceImpl for PIN entry: like the Handler*Listener classes
// beside it, it posts each outcome to the InputPinListener on the given Handler's thread; a failure arrives there
// as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.InputPinListener;

public class InputPinHandler {
	private final Handler handler;
	private final InputPinListener listener;

	public InputPinHandler(Handler handler, InputPinListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onInputPinSucc(final byte[] pinBlock) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onInputPinSucc(pinBlock);
			}
		});
	}

	public void onInputPinFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, ErrorCode.errorMsg.getErrorMsg(ErrorCode.general_ERROR));
			}
		});
	}
}

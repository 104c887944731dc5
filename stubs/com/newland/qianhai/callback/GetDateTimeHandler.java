// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetDateTimeHandler
// (missing from the first commit), called by QianhaiDeviceImpl for reading the reader's clock: like the
// Handler*Listener classes beside it, it posts each outcome to the GetDateTimeListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetDateTimeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetDateTimeHandler {
	private final Handler handler;
	private final GetDateTimeListener listener;

	public GetDateTimeHandler(Handler handler, GetDateTimeListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * The reader's clock reaches the listener as yyyyMMddHHmmss.
	 */
	public void onGetDateTimeSucc(long time) {
		final String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDateTimeSucc(date);
			}
		});
	}

	public void onGetDateTimeFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, ErrorCode.errorMsg.getErrorMsg(ErrorCode.general_ERROR));
			}
		});
	}
}

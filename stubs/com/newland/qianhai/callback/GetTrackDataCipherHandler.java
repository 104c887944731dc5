// Stand-in for the Newland Qianhai library's callback wrapper
// com.newland.qianhai.callback.GetTrackDataCipherHandler (missing from the first commit), called by
// QianhaiDeviceImpl for reading the track data: like the Handler*Listener classes beside it, it posts each outcome
// to the GetTrackDataCipherListener on the given Handler's thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.mtype.util.ISOUtils;
import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.pininput.GetTrackDataCipherListener;

public class GetTrackDataCipherHandler {
	private final Handler handler;
	private final GetTrackDataCipherListener listener;

	public GetTrackDataCipherHandler(Handler handler, GetTrackDataCipherListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Tracks 2 and 3 reach the listener as hex; a missing track, track 1 and the extra field are empty.
	 */
	public void onGetTrackDataCipherSucc(byte[] track2, byte[] track3) {
		final String second = track2 == null ? "" : ISOUtils.hexString(track2);
		final String third = track3 == null ? "" : ISOUtils.hexString(track3);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetTrackDataCipherSucc("", second, third, "");
			}
		});
	}

	public void onGetTrackDataCipherFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, "读磁道数据失败");
			}
		});
	}
}

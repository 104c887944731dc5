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
	 * Tracks 2 and 3 reach the listener as hex, with the card's expiry (YYMM, the four digits after track 2's
	 * separator D); a missing track, track 1 and a missing expiry are empty.
	 */
	public void onGetTrackDataCipherSucc(byte[] track2, byte[] track3) {
		final String second = track2 == null ? "" : ISOUtils.hexString(track2);
		final String third = track3 == null ? "" : ISOUtils.hexString(track3);
		int separator = second.toUpperCase().indexOf('D');
		final String expiry = separator < 0 || second.length() < separator + 5 ? "" : second.substring(separator + 1, separator + 5);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetTrackDataCipherSucc("", second, third, expiry);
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

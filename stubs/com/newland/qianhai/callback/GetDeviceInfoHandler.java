// Stand-in for the Newland Qianhai library's callback wrapper com.newland.qianhai.callback.GetDeviceInfoHandler
// (missing from the first commit), called by QianhaiDeviceImpl for reading the reader's identity: like the
// Handler*Listener classes beside it, it posts each outcome to the GetDeviceInfoListener on the given Handler's
// thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.mtype.DeviceInfo;
import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetDeviceInfoListener;
import com.newland.qianhai.mpos.device.MPosDeviceInfo;

public class GetDeviceInfoHandler {
	private final Handler handler;
	private final GetDeviceInfoListener listener;

	public GetDeviceInfoHandler(Handler handler, GetDeviceInfoListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * The reader's identity as MPosDeviceInfo: NUL padding is cut from the version and hardware serial, deviceSN
	 * keeps the serial as the reader gave it, and the model is the reader type's name.
	 */
	public void onGetDeviceInfoSucc(DeviceInfo info) {
		final MPosDeviceInfo device = new MPosDeviceInfo();
		device.setClientSN(info.getCSN());
		device.setUserSoftVer(info.getAppVer().replace("\0", ""));
		device.setHardwareSN(info.getSN().replace("\0", ""));
		device.deviceSN = info.getSN();
		device.setProductModel(info.getPID().toString());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDeviceInfoSucc(device);
			}
		});
	}

	public void onGetDeviceInfoFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, ErrorCode.errorMsg.getErrorMsg(ErrorCode.general_ERROR));
			}
		});
	}
}

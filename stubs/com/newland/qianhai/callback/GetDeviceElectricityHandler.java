// Stand-in for the Newland Qianhai library's callback wrapper
// com.newland.qianhai.callback.GetDeviceElectricityHandler (missing from the first commit), called by
// QianhaiDeviceImpl for reading the battery level: like the Handler*Listener classes beside it, it posts each
// outcome to the GetDeviceElectricityListener on the given Handler's thread; a failure arrives there as onError.
package com.newland.qianhai.callback;

import android.os.Handler;

import com.newland.qianhai.mpos.ErrorCode;
import com.newland.qianhai.mpos.device.GetDeviceElectricityListener;
import com.newland.qianhai.mpos.device.GetDeviceElectricityListener.DeviceElectricity;

public class GetDeviceElectricityHandler {
	private final Handler handler;
	private final GetDeviceElectricityListener listener;

	public GetDeviceElectricityHandler(Handler handler, GetDeviceElectricityListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * The charge in percent becomes a level: 99 and up full, above 80 high, above 40 normal, above 15 low, else
	 * charge needed.
	 */
	public void onGetDeviceElectricitySucc(long percent) {
		final DeviceElectricity level = percent >= 99 ? DeviceElectricity.FULL_BATTERY
				: percent > 80 ? DeviceElectricity.HIGH_BATTERY
				: percent > 40 ? DeviceElectricity.NORMAL_BATTERY
				: percent > 15 ? DeviceElectricity.LOW_BATTERY
				: DeviceElectricity.NEED_CHARGE;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDeviceElectricitySucc(level);
			}
		});
	}

	public void onGetDeviceElectricityFail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ErrorCode.general_ERROR, ErrorCode.errorMsg.getErrorMsg(ErrorCode.general_ERROR));
			}
		});
	}
}

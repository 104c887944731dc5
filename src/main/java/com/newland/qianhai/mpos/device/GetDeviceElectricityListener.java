/*
 * Callback delivering a battery level from the nested enum, declared from bad to full, or an error
 * code with a message.
 */
package com.newland.qianhai.mpos.device;

public interface GetDeviceElectricityListener {
	void onGetDeviceElectricitySucc(DeviceElectricity deviceElectricity);
	void onError(int errorCode, String message);
	
	public enum DeviceElectricity {
		BAD_BATTERY,		//不良电池
		NEED_CHARGE,		//请充电
		LOW_BATTERY,		//低电量电池
		NORMAL_BATTERY,	//正常电量电池
		HIGH_BATTERY,	//高电量电池
		FULL_BATTERY		//充满电电池
	}
}

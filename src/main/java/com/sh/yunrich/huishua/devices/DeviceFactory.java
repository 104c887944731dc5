/*
 * Builds a DeviceApi from a device number, a Handler and a Context.
 */
package com.sh.yunrich.huishua.devices;

import android.content.Context;
import android.os.Handler;

/**
 * 设备工厂类，用于根据设备名返回不同的设备实例
 */

public interface DeviceFactory{

	DeviceApi create(String deviceNO, Handler handler, Context context);
	
}

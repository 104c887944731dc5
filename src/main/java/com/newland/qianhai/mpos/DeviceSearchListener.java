/*
 * Callback that receives each device found by a search, then completion.
 */
package com.newland.qianhai.mpos;

import com.newland.qianhai.mpos.device.DeviceInfo;

/**
 * 设备搜索接口
 */
public interface DeviceSearchListener {

    void discoverOneDevice(DeviceInfo deviceInfo);

    void discoverComplete();
}

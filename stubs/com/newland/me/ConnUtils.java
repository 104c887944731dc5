// Stand-in for the Newland ME3x SDK class com.newland.me.ConnUtils: hands out the device manager. Its first call
// also lets the simulated ME30 answer Bluetooth inquiries (see ME30Device).
package com.newland.me;

public class ConnUtils {
    private static DeviceManager deviceManager;

    public static synchronized DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
            ME30Device.startAdvertising();
        }
        return deviceManager;
    }
}

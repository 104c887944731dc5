// Stand-in for the Newland ME3x SDK class com.newland.mtype.log.DeviceLoggerFactory: one logger per class.
package com.newland.mtype.log;

public class DeviceLoggerFactory {
    public static DeviceLogger getLogger(Class<?> type) {
        // android.util.Log tags longer than 23 characters are refused by isLoggable.
        String name = type.getSimpleName();
        return new DeviceLogger(name.length() > 23 ? name.substring(0, 23) : name);
    }
}

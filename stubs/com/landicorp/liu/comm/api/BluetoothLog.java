// Stand-in for the Landi communication library's log switch.
package com.landicorp.liu.comm.api;

public final class BluetoothLog {

    private static boolean enabled;

    private BluetoothLog() {
    }

    public static void setBluetoothLog(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

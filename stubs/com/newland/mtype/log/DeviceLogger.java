// Stand-in for the Newland ME3x SDK logger com.newland.mtype.log.DeviceLogger, written to android.util.Log.
package com.newland.mtype.log;

import android.util.Log;

public class DeviceLogger {
    private final String tag;

    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public boolean isDebugEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void debug(String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public void warn(String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public void error(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}

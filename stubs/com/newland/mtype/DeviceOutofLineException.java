// Stand-in for the Newland ME3x SDK exception com.newland.mtype.DeviceOutofLineException: the reader went away.
package com.newland.mtype;

public class DeviceOutofLineException extends DeviceRTException {
    public DeviceOutofLineException(String message) {
        super(-102, message);
    }
}

// Stand-in for the Newland ME3x SDK checked exception com.newland.mtype.DeviceException (a failed device I/O
// step).
package com.newland.mtype;

public class DeviceException extends Exception {
    private final int code;

    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DeviceException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

// Stand-in for the Newland ME3x SDK exception com.newland.mtype.DeviceInvokeException: the reader answered a
// command with an error status code.
package com.newland.mtype;

public class DeviceInvokeException extends RuntimeException {
    private final String code;

    public DeviceInvokeException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

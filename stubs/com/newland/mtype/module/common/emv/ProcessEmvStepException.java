// Stand-in for the Newland ME3x SDK exception com.newland.mtype.module.common.emv.ProcessEmvStepException: an EMV
// step ended with a result code the flow does not know.
package com.newland.mtype.module.common.emv;

public class ProcessEmvStepException extends RuntimeException {
    private final int code;

    public ProcessEmvStepException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

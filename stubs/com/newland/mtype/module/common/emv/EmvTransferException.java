// Stand-in for the Newland ME3x SDK exception com.newland.mtype.module.common.emv.EmvTransferException.
package com.newland.mtype.module.common.emv;

public class EmvTransferException extends RuntimeException {
    public EmvTransferException(String message) {
        super(message);
    }

    public EmvTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}

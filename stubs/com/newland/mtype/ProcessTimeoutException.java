// Stand-in for the Newland ME3x SDK exception com.newland.mtype.ProcessTimeoutException: a reader step timed out.
package com.newland.mtype;

public class ProcessTimeoutException extends RuntimeException {
    public ProcessTimeoutException(String message) {
        super(message);
    }
}

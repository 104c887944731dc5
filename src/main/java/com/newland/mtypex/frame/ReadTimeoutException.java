/*
 * DeviceException with code -101 that also carries the connection; the reader catches it apart
 * from other DeviceExceptions, retrying or dropping the current frame instead of skipping input.
 */
package com.newland.mtypex.frame;

import com.newland.mtype.DeviceException;

public class ReadTimeoutException extends DeviceException
{
    private static final long serialVersionUID = 5681193366541171545L;
    final FrameConnection connection;
    
    public ReadTimeoutException(final FrameConnection connection, final String s) {
        super(-101, s);
        this.connection = connection;
    }
    
    public ReadTimeoutException(final FrameConnection connection, final String s, final Throwable t) {
        super(-101, s, t);
        this.connection = connection;
    }
}

/*
 * Always-failed DeviceResponse: it reports no success, a FAILED status and no pending state, and
 * returns the throwable it was built with. sendRequest returns it when packing fails, and
 * PendingRequest stores it for device error codes, timeouts and unpack errors.
 */
package com.newland.mtypex.frame;

import com.newland.mtypex.core.DeviceResponse;
import com.newland.mtypex.core.ResponseStatus;

class FailedResponse implements DeviceResponse
{
    private static final long serialVersionUID = 2145917585985176155L;
    final FrameConnection connection;
    private Throwable cause;
    
    public FailedResponse(final FrameConnection connection, final Throwable cause) {
        this.connection = connection;
        this.cause = cause;
    }
    
    @Override
    public boolean isSuccess() {
        return false;
    }
    
    @Override
    public ResponseStatus getStatus() {
        return ResponseStatus.FAILED;
    }
    
    @Override
    public boolean isPending() {
        return false;
    }
    
    @Override
    public Throwable getError() {
        return this.cause;
    }
}

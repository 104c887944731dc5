// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.core.DeviceResponse: the outcome of a request.
package com.newland.mtypex.core;

import java.io.Serializable;

public interface DeviceResponse extends Serializable {
    boolean isSuccess();

    ResponseStatus getStatus();

    boolean isPending();

    Throwable getError();
}

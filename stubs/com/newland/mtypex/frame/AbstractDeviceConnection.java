// Stand-in for the Newland ME3x SDK class com.newland.mtypex.frame.AbstractDeviceConnection: base of a connection
// to a reader. The command codec (code, body, reply and event decoding) belongs to the concrete driver; no such
// driver exists in this tree.
package com.newland.mtypex.frame;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.core.ConnectionParams;
import com.newland.mtypex.core.DeviceRequest;
import com.newland.mtypex.core.DeviceResponse;
import com.newland.mtypex.core.command.CommandInfo;

public abstract class AbstractDeviceConnection {
    protected final ConnectionParams params;

    protected AbstractDeviceConnection(ConnectionParams params) {
        this.params = params;
    }

    public abstract DeviceResponse sendRequest(DeviceRequest request, long timeout) throws InterruptedException;

    public abstract DeviceResponse sendRequest(DeviceRequest request, ResponseListener callback, long timeout)
            throws InterruptedException;

    public abstract void close();

    public abstract boolean isClosed();

    protected abstract CommandInfo getCommandInfo(DeviceRequest request);

    protected abstract byte[] packRequestBody(DeviceRequest request);

    protected abstract DeviceResponse unpackResponse(DeviceRequest request, byte[] body);

    protected abstract DeviceEvent unpackEvent(DeviceRequest request, byte[] body);

    /** A message the reader sent on its own (not a reply). */
    protected abstract void onDeviceMessage(byte[] body);
}

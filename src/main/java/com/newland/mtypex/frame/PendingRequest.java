/*
 * One outstanding request on a FrameConnection: it holds the serial id, start time and timeout,
 * packs the outgoing packet and carries the reply back to the waiting caller. sendRequest creates
 * and registers it, writes packRequest's bytes and blocks in awaitResponse. The reader thread
 * calls handleResponse with each reply body, while TimeoutChecker and shutdown call it with null.
 * The lock and done flag form the handoff: handleResponse stores the response, notifies and sets
 * done under the lock, and awaitResponse waits on that lock until done or its own deadline.
 */
package com.newland.mtypex.frame;

import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.core.DeviceRequest;
import com.newland.mtypex.core.DeviceResponse;
import com.newland.mtypex.core.command.CommandInfo;

class PendingRequest
{
    private final Object lock;
    final FrameConnection connection;
    private ResponseListener callback;
    int serialId;
    private DeviceRequest request;
    /**
     * Read by TimeoutChecker, together with timeout, to decide expiry.
     */
    Long startTime;
    Long timeout;
    /**
     * Once true, later handleResponse calls change nothing and return true.
     */
    private volatile boolean done;
    private DeviceResponse response;
    
    PendingRequest(final FrameConnection connection, final DeviceRequest request, final ResponseListener callback, final Long timeout) {
        this.connection = connection;
        this.lock = new Object();
        this.startTime = System.currentTimeMillis();
        this.callback = callback;
        // Drawn from the connection's generator under the class-wide GLOBAL_LOCK; only the low
        // byte goes on the wire.
        this.serialId = connection.serialGenerator.getId(FrameConnection.GLOBAL_LOCK, Integer.valueOf(2)).intValue();
        this.request = request;
        this.done = false;
        // Zero or negative timeouts fall back to 120000 ms.
        if (timeout > 0L) {
            this.timeout = timeout;
        }
        else {
            this.timeout = 120000L;
        }
    }
    
    public boolean handleResponse(final byte[] data) {
        // Starts true so a call on an already finished request reports done and lets the
        // dispatcher remove it.
        boolean done = true;
        synchronized (this.lock) {
            if (!this.done) {
                // Null data means expiry or shutdown: the request finishes with no response
                // stored.
                if (data != null) {
                    final byte[] codeBytes = new byte[2];
                    // Body is everything after the two status bytes; data shorter than 2 bytes
                    // would fail here, outside the try, which the reader's minimum length of 6
                    // prevents.
                    final byte[] body = new byte[data.length - codeBytes.length];
                    System.arraycopy(data, 0, codeBytes, 0, 2);
                    System.arraycopy(data, 2, body, 0, body.length);
                    done = false;
                    Exception error = null;
                    try {
                        // The status is two decimal digit characters: bytes '0','7' give "07" and
                        // then 7; non-digits throw and end as a -105 failure.
                        final String s = new String(codeBytes, "iso8859-1");
                        final int intValue = Integer.valueOf(s);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("receive resp nativeCode:" + intValue);
                        }
                        // Status 0 unpacks the real response, 7 becomes a ProcessTimeoutException
                        // failure, 8 an intermediate event for the callback, and any other code a
                        // DeviceInvokeException failure.
                        switch (intValue) {
                            case 0: {
                                if (FrameConnection.LOG.isDebugEnabled()) {
                                    FrameConnection.LOG.debug("start unpack response,content[" + Dump.getHexDump(body) + "]");
                                }
                                this.response = this.connection.unpackResponse(this.request, body);
                                done = true;
                                break;
                            }
                            case 7: {
                                this.response = new FailedResponse(this.connection, new ProcessTimeoutException("device invoke timeout!" + intValue));
                                done = true;
                                break;
                            }
                            case 8: {
                                // an intermediate message goes to the callback, the request keeps waiting
                                if (this.callback != null) {
                                    try {
                                        this.callback.onResponse(this.connection.unpackEvent(this.request, body));
                                    }
                                    catch (Exception ex) {
                                        // A failing callback leaves done false: a FailedResponse
                                        // is stored, but the request keeps waiting and a later
                                        // final reply overwrites it.
                                        error = ex;
                                    }
                                }
                                break;
                            }
                            default: {
                                this.response = new FailedResponse(this.connection, new DeviceInvokeException(s, "device invoke failed!" + intValue));
                                done = true;
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        error = ex;
                        done = true;
                    }
                    if (error != null) {
                        this.response = new FailedResponse(this.connection, new DeviceRTException(-105, "serialize response failed![" + Dump.getHexDump(data) + "]", error));
                    }
                }
                if (done) {
                    if (FrameConnection.LOG.isDebugEnabled()) {
                        FrameConnection.LOG.debug("notify thread:" + this.lock + ",serialId:" + this.serialId);
                    }
                    // The sender in awaitResponse is the thread waiting on this lock; it wakes
                    // after this block releases the lock and then sees done.
                    this.lock.notify();
                    this.done = true;
                }
            }
            return done;
        }
    }
    
    /**
     * The packet is STX, then the buildFrame payload with '/' and the serial's low byte, then the
     * payload's LRC; a 3-byte body gives 1 + 10 + 1 = 12 bytes. sendRequest turns any exception
     * from here into a FailedResponse.
     */
    public byte[] packRequest() {
        final CommandInfo commandInfo = this.connection.getCommandInfo(this.request);
        final byte[] payload = this.connection.buildFrame(new byte[] { (byte)(this.serialId & 0xFF) }, commandInfo.getCode(), this.connection.packRequestBody(this.request), FrameConnection.SLASH_SYMBOL);
        final byte[] lrc = this.connection.computeLrc(payload);
        final byte[] packet = new byte[payload.length + FrameConnection.STX_LEN + 1];
        int length = 0;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("start pack up request...");
            FrameConnection.LOG.debug("pack up stx[" + Dump.getHexDump(FrameConnection.STX) + "]");
        }
        System.arraycopy(FrameConnection.STX, 0, packet, 0, FrameConnection.STX.length);
        int n = length + FrameConnection.STX.length;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up payload[" + Dump.getHexDump(payload) + "]");
        }
        System.arraycopy(payload, 0, packet, n, payload.length);
        final int n2 = n + payload.length;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up lrc[" + Dump.getHexDump(lrc) + "]");
        }
        System.arraycopy(lrc, 0, packet, n2, 1);
        final int n3 = n2 + 1;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("end pack up request...[" + Dump.getHexDump(packet) + "]");
        }
        return packet;
    }
    
    public DeviceResponse awaitResponse() throws InterruptedException {
        synchronized (this.lock) {
            if (FrameConnection.LOG.isDebugEnabled()) {
                FrameConnection.LOG.debug("start waiting!!thread:" + this.lock + ",serialId:" + this.serialId);
            }
            // Testing done under the lock first means a reply that arrived before this call is not
            // missed.
            if (!this.done) {
                // The wait is bounded by the request's own timeout;
                // on expiry without a reply, response is null.
                final long deadline = System.currentTimeMillis() + this.timeout;
                long remaining = this.timeout;
                // The loop absorbs spurious wakeups and recomputes the remaining time from the
                // fixed deadline.
                while (!this.done && remaining > 0L) {
                    this.lock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
            if (FrameConnection.LOG.isDebugEnabled()) {
                FrameConnection.LOG.debug("notify finished!thread:" + this.lock + ",serialId:" + this.serialId + " finished!");
            }
            // If a failing status-8 callback stored a FailedResponse and no final reply followed,
            // that is what is returned.
            return this.response;
        }
    }
}

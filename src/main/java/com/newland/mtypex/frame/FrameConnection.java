/*
 * Base for a framed request/reply link to a device. Subclasses supply raw reading, writing,
 * skipping and closing, and call startThreads to begin reading and timeout checking. sendRequest
 * registers a PendingRequest under its serial id in pendingRequests, writes the STX-payload-LRC
 * packet and blocks until that request completes. The OutputReader thread parses incoming frames
 * and routes replies by serial through dispatchResponse, while TimeoutChecker expires entries
 * whose time has run out. shutdown is reached from close or from the reader when it stops; it runs
 * once, wakes every waiter and hands transport teardown to closeImpl.
 */
package com.newland.mtypex.frame;

import com.newland.mtype.DeviceException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtype.util.SimIdGenerator;
import com.newland.mtypex.core.ConnectionParams;
import com.newland.mtypex.core.DeviceRequest;
import com.newland.mtypex.core.DeviceResponse;
import com.newland.mtypex.core.command.CommandInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FrameConnection extends AbstractDeviceConnection
{
    /**
     * Same value the reader uses as the largest accepted length field and as the number of bytes
     * it skips after a corrupt frame.
     */
    protected static final int MAX_PACKET_LEN = 3072;
    private static final int SERIAL_LEN = 1;
    private static final int SYMBOL_LEN = 1;
    private static final int CMD_LEN = 2;
    private static final int LEN_HEADER_LEN = 2;
    private static final int LRC_LEN = 1;
    private static final int CHECK_LEN = 2;
    private static final int FRAME_OVERHEAD = 6;
    /**
     * Matches the 120 s fallback PendingRequest applies when the given timeout is zero or less.
     */
    private static final long DEFAULT_TIMEOUT_MS = 120000L;
    /**
     * Static, so this one lock object is shared by every connection; PendingRequest passes it to
     * the serial generator when it draws an id.
     */
    static final Object GLOBAL_LOCK;
    static DeviceLogger LOG;
    static final byte[] STX;
    static final byte[] SLASH_SYMBOL;
    static final byte[] QUESTION_SYMBOL;
    static final byte[] ETX;
    static final int STX_LEN;
    private static final int ETX_LEN;
    /**
     * Keyed by serial id. The map is synchronized, and dispatchResponse, shutdown and
     * TimeoutChecker also lock it explicitly for compound steps; shutdown sets the field to null.
     */
    Map<Integer, PendingRequest> pendingRequests;
    SimIdGenerator serialGenerator;
    /**
     * Becomes true on the first shutdown; the reader and checker loops stop when they see it.
     */
    private Boolean closed;
    private final OutputReader outputReader;
    private final TimeoutChecker timeoutChecker;
    
    public FrameConnection(final ConnectionParams params) {
        super(params);
        this.pendingRequests = Collections.synchronizedMap(new HashMap<Integer, PendingRequest>());
        this.serialGenerator = new SimIdGenerator(254L);
        this.closed = false;
        // Both threads are only created here; nothing reads replies or checks timeouts until
        // startThreads runs.
        this.outputReader = new OutputReader(this);
        this.timeoutChecker = new TimeoutChecker(this);
    }
    
    // calledByReader: the output reader itself is closing, so it is not interrupted and joined
    void shutdown(final boolean calledByReader) {
        // Turns false when shutdown already ran, so a second call, from close or from the exiting
        // reader, does nothing more.
        boolean b2 = true;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("receiving conn close signal!");
        }
        synchronized (this.closed) {
            if (!this.closed) {
                this.closed = true;
            }
            else {
                b2 = false;
            }
        }
        if (b2) {
            if (FrameConnection.LOG.isDebugEnabled()) {
                FrameConnection.LOG.debug("start to close connection!");
            }
            // The reader calls with true from its own finally block, so it is not interrupted or
            // joined by itself; the join is capped at 300 ms so a reader stuck in a read cannot
            // hold up closing.
            if (!this.outputReader.isInterrupted() && !calledByReader) {
                this.outputReader.interrupt();
                try {
                    this.outputReader.join(300L);
                }
                catch (InterruptedException ex3) {}
            }
            try {
                final Map<Integer, PendingRequest> pendingRequests;
                // Detach the map so later users see null, then drain the detached copy.
                synchronized (this.pendingRequests) {
                    pendingRequests = this.pendingRequests;
                    if (this.pendingRequests != null) {
                        this.pendingRequests = null;
                    }
                }
                synchronized (pendingRequests) {
                    if (pendingRequests != null) {
                        final Iterator<Integer> iterator = pendingRequests.keySet().iterator();
                        while (iterator.hasNext()) {
                            final PendingRequest value = pendingRequests.get(iterator.next());
                            if (value != null) {
                                // With null data the request is marked finished without storing a
                                // response, so its sender wakes in awaitResponse and gets whatever
                                // was stored, normally null.
                                value.handleResponse(null);
                            }
                        }
                    }
                }
                pendingRequests.clear();
                // Interrupts the checker's sleep so it leaves its loop promptly.
                this.timeoutChecker.interrupt();
            }
            catch (Exception ex) {
                FrameConnection.LOG.warn("close connection meet error!", ex);
            }
            finally {
                try {
                    // Runs even when draining failed, so the subclass transport is released on the
                    // first shutdown.
                    this.closeImpl();
                }
                catch (Exception ex2) {
                    FrameConnection.LOG.warn("close implClose meet error!", ex2);
                }
            }
        }
    }
    
    /**
     * Builds the bytes from the length field through ETX, leaving out STX and LRC: 2-byte BCD
     * length, 2-byte command, symbol byte, serial byte, body, ETX. It is used to pack requests
     * and, in the reader, to rebuild a received frame for its LRC check; only the first byte of
     * serial and signedSymbol and the first two of cmdCode are copied.
     */
    final byte[] buildFrame(final byte[] serial, final byte[] cmdCode, final byte[] body, final byte[] signedSymbol) {
        if (serial == null) {
            throw new IllegalArgumentException("serial should not be null!");
        }
        if (cmdCode == null) {
            throw new IllegalArgumentException("cmdcode should not be null!");
        }
        if (body == null) {
            throw new IllegalArgumentException("body should not be null!");
        }
        final byte[] payload = new byte[body.length + 6 + FrameConnection.ETX_LEN];
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("start make request payload...");
        }
        // The length counts command, symbol, serial and body, not itself or ETX. A 3-byte body
        // gives 7, written as four BCD digits in the two leading bytes, inside a payload of 3 + 6
        // + 1 = 10 bytes.
        final byte[] intToBCD = ISOUtils.intToBCD(body.length + 4, 4, true);
        System.arraycopy(intToBCD, 0, payload, 0, 2);
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up len[" + Dump.getHexDump(intToBCD) + "]");
        }
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up cmd[" + Dump.getHexDump(cmdCode) + "]");
        }
        System.arraycopy(cmdCode, 0, payload, 2, 2);
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up signedSymbol[" + Dump.getHexDump(signedSymbol) + "]");
        }
        System.arraycopy(signedSymbol, 0, payload, 4, 1);
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up serial[" + Dump.getHexDump(serial) + "]");
        }
        System.arraycopy(serial, 0, payload, 5, 1);
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up body[" + Dump.getHexDump(body) + "]");
        }
        System.arraycopy(body, 0, payload, 6, body.length);
        final int n = body.length + 6;
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("pack up ETX[" + Dump.getHexDump(FrameConnection.ETX) + "]");
        }
        System.arraycopy(FrameConnection.ETX, 0, payload, n, FrameConnection.ETX_LEN);
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("make payload finish...[" + Dump.getHexDump(payload) + "],total len:" + payload.length);
        }
        return payload;
    }
    
    /**
     * Throws DeviceException -100 on mismatch, which the reader treats as a corrupt frame and
     * answers by skipping input.
     */
    void checkLrc(final byte[] frame, final byte[] expected) throws DeviceException {
        final byte[] computeLrc = this.computeLrc(frame);
        if (!Arrays.equals(computeLrc, expected)) {
            throw new DeviceException(-100, "lrc not match!expected:" + Dump.getHexDump(expected) + ",but is " + Dump.getHexDump(computeLrc));
        }
    }
    
    // XOR of all bytes
    byte[] computeLrc(final byte[] data) {
        byte b = data[0];
        int n = 0;
        do {
            ++n;
            b ^= data[n];
        } while (n < data.length - 1);
        return new byte[] { b };
    }
    
    /**
     * The reader expects the whole array to be filled. A ReadTimeoutException from here means a
     * retry or a dropped frame to it; any other DeviceException means corruption.
     */
    protected abstract int readBuffer(final byte[] p0) throws DeviceException, InterruptedException;
    
    /**
     * Fills a count of bytes from an offset; the reader uses it to pull one byte at a time while
     * hunting for STX.
     */
    protected abstract int readBufferRange(final byte[] p0, final int p1, final int p2) throws DeviceException, InterruptedException;
    
    @Override
    public DeviceResponse sendRequest(final DeviceRequest request, final long timeout) throws InterruptedException {
        return this.sendRequest(request, null, timeout);
    }
    
    @Override
    public DeviceResponse sendRequest(final DeviceRequest request, final ResponseListener callback, final long timeout) throws InterruptedException {
        final CommandInfo commandInfo = this.getCommandInfo(request);
        final PendingRequest pendingRequest = new PendingRequest(this, request, callback, timeout);
        // Registered before the packet is written, so a reply that arrives at once can already be
        // matched by dispatchResponse.
        this.pendingRequests.put(pendingRequest.serialId, pendingRequest);
        final byte[] packRequest;
        try {
            packRequest = pendingRequest.packRequest();
        }
        catch (Exception ex) {
            // Nothing removes the registered entry here, so it stays in pendingRequests until
            // TimeoutChecker expires it.
            return new FailedResponse(this, ex);
        }
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("send request[" + Dump.getHexDump(commandInfo.getCode()) + "], full package:" + Dump.getHexDump(packRequest));
        }
        // Writes are serialised on the connection so packets from concurrent callers do not
        // interleave.
        synchronized (this) {
            this.writeBuffer(packRequest);
        }
        // Blocks until a final reply, shutdown, expiry by TimeoutChecker or the request's own
        // timeout; the result is null when no response was stored.
        return pendingRequest.awaitResponse();
    }
    
    public void dispatchResponse(final byte[] serial, final byte[] body) {
        // The key is the unsigned serial byte minus one: a reply serial byte of 0x06 looks up
        // request 5.
        final int serialId = (serial[0] & 0xFF) - 1;
        // Holding the map lock keeps TimeoutChecker and shutdown from completing or removing the
        // same entry during dispatch.
        synchronized (this.pendingRequests) {
            final PendingRequest pendingRequest = this.pendingRequests.get(serialId);
            if (pendingRequest != null) {
                if (FrameConnection.LOG.isDebugEnabled()) {
                    FrameConnection.LOG.debug("notify request:" + serialId + ",data[" + Dump.getHexDump(body) + "]");
                }
                // Removed only once the request is finished; an intermediate status-8 reply leaves
                // it registered for the final one.
                if (pendingRequest.handleResponse(body)) {
                    this.pendingRequests.remove(serialId);
                }
            }
            else if (FrameConnection.LOG.isDebugEnabled()) {
                FrameConnection.LOG.debug("dataFramePackage not found!by serial:" + serialId);
            }
        }
    }
    
    /**
     * Called by the reader with 3072 after a corrupt frame, to discard input and resynchronise.
     */
    public abstract void skipBytes(final int p0);
    
    /**
     * Sends one complete packet; sendRequest calls it while holding the connection's monitor.
     */
    public abstract void writeBuffer(final byte[] p0);
    
    @Override
    public void close() {
        if (FrameConnection.LOG.isDebugEnabled()) {
            FrameConnection.LOG.debug("someone try to close connection!");
        }
        this.shutdown(false);
    }
    
    /**
     * Subclass transport teardown, called from the first shutdown after pending requests have been
     * woken.
     */
    protected abstract void closeImpl();
    
    @Override
    public boolean isClosed() {
        return this.closed;
    }
    
    /**
     * Until this runs, no replies are read, so sendRequest callers can only end by their own wait
     * timeout.
     */
    protected void startThreads() {
        this.outputReader.start();
        this.timeoutChecker.start();
    }
    
    static {
        GLOBAL_LOCK = new Object();
        // STX 0x02 opens a frame and ETX 0x03 closes its payload; '/' (0x2F) marks a reply to a
        // request and '?' (0x3F) an unsolicited device message.
        STX = new byte[] { 2 };
        SLASH_SYMBOL = new byte[] { 47 };
        QUESTION_SYMBOL = new byte[] { 63 };
        ETX = new byte[] { 3 };
        STX_LEN = FrameConnection.STX.length;
        ETX_LEN = FrameConnection.ETX.length;
    }
    
    static {
        FrameConnection.LOG = DeviceLoggerFactory.getLogger(FrameConnection.class);
    }
}

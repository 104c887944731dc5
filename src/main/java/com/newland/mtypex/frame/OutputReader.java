/*
 * Background thread that turns the connection's byte stream into frames and routes them. It hunts
 * for STX, reads length, command, symbol, serial, body and ETX, checks the LRC over a frame
 * rebuilt by buildFrame, then passes '?' messages to onDeviceMessage and '/' replies to
 * dispatchResponse. A read timeout while hunting restarts the loop, one inside a frame drops that
 * frame, and any other DeviceException skips up to 3072 bytes. Interruption, a disconnect or
 * another exception ends the thread, and its finally block then shuts the connection down.
 */
package com.newland.mtypex.frame;

import com.newland.mtype.DeviceException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;

import java.util.Arrays;

class OutputReader extends Thread
{
    final FrameConnection connection;
    
    public OutputReader(final FrameConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void run() {
        try {
            // Rechecked before each frame and after each read timeout during the STX hunt.
            while (!this.isInterrupted() && !this.connection.isClosed()) {
                try {
                    try {
                        byte[] stx = new byte[FrameConnection.STX_LEN];
                        this.connection.readBuffer(stx);
                        // slide one byte at a time until the start marker is found
                        while (!Arrays.equals(stx, FrameConnection.STX)) {
                            // The window keeps its last STX_LEN - 1 bytes and reads one new byte
                            // into the end; with a one-byte STX nothing is copied and the next
                            // byte is simply read.
                            final byte[] shifted = new byte[FrameConnection.STX_LEN];
                            System.arraycopy(stx, 1, shifted, 0, FrameConnection.STX.length - 1);
                            this.connection.readBufferRange(shifted, FrameConnection.STX.length - 1, 1);
                            stx = shifted;
                            if (FrameConnection.LOG.isDebugEnabled()) {
                                FrameConnection.LOG.debug("read \"stx\" :" + Dump.getHexDump(stx));
                            }
                        }
                    }
                    catch (ReadTimeoutException ex) {
                        // No frame has begun, so a timeout here is idle time; continue rechecks
                        // the stop conditions.
                        continue;
                    }
                    try {
                        final byte[] lenBytes = new byte[2];
                        this.connection.readBuffer(lenBytes);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("get response len[" + Dump.getHexDump(lenBytes) + "]");
                        }
                        // Two bytes hold four BCD digits; the value counts command, symbol, serial
                        // and body, as in buildFrame.
                        int bcdToInt = ISOUtils.bcdToInt(lenBytes, 0, 4, true);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("get response len[" + Dump.getHexDump(lenBytes) + "]:" + bcdToInt);
                        }
                        // A minimum of 6 leaves a body of at least the two status bytes
                        // PendingRequest reads.
                        if (bcdToInt > 3072 || bcdToInt < 6) {
                            throw new DeviceException(-100, "response len should between [6,3072],but receive " + bcdToInt);
                        }
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("got a response...");
                        }
                        final byte[] cmd = new byte[2];
                        this.connection.readBuffer(cmd);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("reached cmd[" + Dump.getHexDump(cmd) + "]...");
                        }
                        final byte[] symbol = new byte[1];
                        this.connection.readBuffer(symbol);
                        // The symbol is kept, because both the rebuilt frame and the final routing
                        // depend on it.
                        if (Arrays.equals(symbol, FrameConnection.QUESTION_SYMBOL)) {
                            if (FrameConnection.LOG.isDebugEnabled()) {
                                FrameConnection.LOG.debug("meet device message,do notify!");
                            }
                        }
                        else if (!Arrays.equals(symbol, FrameConnection.SLASH_SYMBOL)) {
                            throw new DeviceException(-100, "signedSymbol not match,expected:" + Dump.getHexDump(FrameConnection.SLASH_SYMBOL) + ",but is " + Dump.getHexDump(symbol));
                        }
                        final byte[] serial = new byte[1];
                        this.connection.readBuffer(serial);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("and serial[" + Dump.getHexDump(serial) + "]");
                        }
                        // Body length is the field minus command (2), symbol (1) and serial (1): a
                        // field of 7 leaves a 3-byte body.
                        bcdToInt -= 2;
                        final byte[] body = new byte[bcdToInt - 1 - 1];
                        this.connection.readBuffer(body);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("and body[" + Dump.getHexDump(body) + "]");
                        }
                        final byte[] etx = new byte[FrameConnection.ETX.length];
                        this.connection.readBuffer(etx);
                        if (!Arrays.equals(FrameConnection.ETX, etx)) {
                            throw new DeviceException(-100, "etx not match!expected[" + Dump.getHexDump(FrameConnection.ETX) + "],but is [" + Dump.getHexDump(etx) + "]");
                        }
                        // Rebuilding reproduces exactly the bytes the LRC covers, length field
                        // through ETX, for the check below.
                        final byte[] frame = this.connection.buildFrame(serial, cmd, body, symbol);
                        final byte[] lrc = new byte[1];
                        this.connection.readBuffer(lrc);
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("and lrc[" + Dump.getHexDump(lrc) + "]");
                        }
                        this.connection.checkLrc(frame, lrc);
                        if (Arrays.equals(symbol, FrameConnection.QUESTION_SYMBOL)) {
                            // Unsolicited messages bypass pendingRequests; their serial only takes
                            // part in the LRC check.
                            this.connection.onDeviceMessage(body);
                        }
                        else {
                            this.connection.dispatchResponse(serial, body);
                        }
                    }
                    catch (ReadTimeoutException ex) {
                        if (FrameConnection.LOG.isDebugEnabled()) {
                            FrameConnection.LOG.debug("meeting read timeout,may be corrupted data!", ex);
                        }
                    }
                }
                catch (DeviceException ex2) {
                    if (FrameConnection.LOG.isDebugEnabled()) {
                        FrameConnection.LOG.error("read meet unknown failed!", ex2);
                    }
                    try {
                        this.connection.skipBytes(3072);
                    }
                    catch (Exception ex3) {
                        // a failed skip is ignored, reading goes on
                    }
                }
            }
        }
        catch (InterruptedException ex4) {
            FrameConnection.LOG.warn("output reader meet interrupt event!", ex4);
        }
        catch (DeviceOutofLineException ex5) {
            FrameConnection.LOG.warn("output reader meet device disconnected event!", ex5);
        }
        catch (Exception ex6) {
            FrameConnection.LOG.error("output reader meet fatal exception! connection should be closed!", ex6);
        }
        finally {
            if (FrameConnection.LOG.isDebugEnabled()) {
                FrameConnection.LOG.debug("OutputReader finished:close[" + this.connection.isClosed() + "],interrupt:[" + this.isInterrupted() + "]");
            }
            // Passing true stops shutdown from interrupting and joining this thread, which is the
            // one calling it.
            this.connection.shutdown(true);
        }
    }
}

/*
 * Background thread that about every 120 ms scans the connection's pending requests under the map
 * lock. Each entry past its timeout is finished with handleResponse(null), which wakes its sender
 * with no response, and is then removed. It stops when interrupted, when the connection is closed
 * or when its sleep is interrupted.
 */
package com.newland.mtypex.frame;

import java.util.Iterator;
import java.util.Map;

class TimeoutChecker extends Thread
{
    final FrameConnection connection;
    
    TimeoutChecker(final FrameConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void run() {
        while (!this.isInterrupted() && !this.connection.isClosed()) {
            // The map is null once shutdown has detached it.
            if (this.connection.pendingRequests == null) {
                continue;
            }
            try {
                final Long now = System.currentTimeMillis();
                synchronized (this.connection.pendingRequests) {
                    final Iterator<Map.Entry<Integer, PendingRequest>> iterator = this.connection.pendingRequests.entrySet().iterator();
                    while (iterator.hasNext()) {
                        final PendingRequest value = iterator.next().getValue();
                        if (value == null) {
                            iterator.remove();
                            continue;
                        }
                        // An entry expires once it started more than timeout ms ago: start 1000,
                        // timeout 5000 and now 6001 give 1001, and 1000 < 1001 expires it.
                        final long deadline = now - value.timeout;
                        if (value.startTime < deadline) {
                            if (FrameConnection.LOG.isDebugEnabled()) {
                                FrameConnection.LOG.debug("notify a timeout cmd!0x" + Integer.toString(value.serialId, 16) + ",[" + value.timeout + "," + now + "," + value.startTime + "];");
                            }
                            value.handleResponse(null);
                            iterator.remove();
                        }
                    }
                }
            }
            catch (Exception ex) {
                FrameConnection.LOG.warn("data frame timeout check meeting error!", ex);
            }
            try {
                Thread.sleep(120L);
            }
            catch (InterruptedException ex2) {
                break;
            }
        }
    }
}

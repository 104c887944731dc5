// Stand-in for the Newland ME3x SDK class com.newland.mtype.util.SimIdGenerator: serial numbers for requests,
// wrapping below a maximum.
package com.newland.mtype.util;

public class SimIdGenerator {
    private final long max;
    private long current;

    public SimIdGenerator(long max) {
        this.max = max;
    }

    /** Advances by step under the given lock and returns the new id, in [0, max). */
    public Long getId(Object lock, Integer step) {
        synchronized (lock) {
            current = (current + step) % max;
            return current;
        }
    }
}

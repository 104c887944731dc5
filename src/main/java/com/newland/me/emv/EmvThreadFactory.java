/*
 * Names each new thread with a running number from 1, e.g. "EMV EXECUTOR -1" then "EMV EXECUTOR
 * -2"; the AtomicInteger keeps numbers unique across calling threads.
 */
package com.newland.me.emv;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class EmvThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "EMV EXECUTOR -" + threadCounter.getAndIncrement());
    }
}

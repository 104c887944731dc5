// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.keyboard.KeyBoard (the reader's keys).
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

public interface KeyBoard extends Module {
    /** Waits for one key press: 13 confirm, 27 cancel, digits as ASCII; 0 when the wait times out. */
    byte read(int timeout, TimeUnit unit);
}

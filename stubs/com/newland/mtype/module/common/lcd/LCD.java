// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.lcd.LCD (the reader's screen).
package com.newland.mtype.module.common.lcd;

import com.newland.mtype.Module;

public interface LCD extends Module {
    void clearScreen();

    /** Shows the text (lines split at '\n') for at most timeout seconds. */
    void drawWithinTime(String text, int timeout);
}

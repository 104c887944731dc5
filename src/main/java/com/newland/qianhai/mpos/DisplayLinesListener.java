/*
 * Callback reporting whether showing lines on the device succeeded.
 */
package com.newland.qianhai.mpos;

public interface DisplayLinesListener {

    void onDisplayLinesSucc();

    void onDisplayLinesFailed();
}

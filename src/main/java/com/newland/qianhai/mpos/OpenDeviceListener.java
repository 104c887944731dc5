/*
 * Callback for opening a device; neither outcome carries any detail.
 */
package com.newland.qianhai.mpos;

public interface OpenDeviceListener {

    void openSucc();

    void openFail();
}

/*
 * Receives the result of writing lines to the terminal screen for configure. Both outcomes are
 * ignored, so nothing reaches the handler.
 */
package com.sh.yunrich.huishua.devices;

import com.newland.qianhai.mpos.DisplayLinesListener;

class DisplayLinesCallback2 implements DisplayLinesListener {

    final NewlandDeviceController controller;

    DisplayLinesCallback2(NewlandDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public void onDisplayLinesFailed() {

    }

    @Override
    public void onDisplayLinesSucc() {

    }
}

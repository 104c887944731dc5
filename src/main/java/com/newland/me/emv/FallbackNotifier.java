/*
 * Runnable that gives the listener a fallback notice with its trans info; any exception from
 * onFallback goes to the flow's notifyError instead of escaping the thread.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;

class FallbackNotifier implements Runnable {
    final EmvTransFlow controller;
    final EmvTransInfo info;

    FallbackNotifier(EmvTransFlow controller, EmvTransInfo info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            controller.listener.onFallback(info);
        } catch (Exception e) {
            controller.notifyError(e);
        }
    }
}

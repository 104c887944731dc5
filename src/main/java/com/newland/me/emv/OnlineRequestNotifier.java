/*
 * Runnable that calls onRequestOnline with the flow as the controller argument and the current
 * trans info; listener exceptions go to notifyError.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;

/**
 * 通知联机的runnable
 *
 */
class OnlineRequestNotifier implements Runnable {
    final EmvTransFlow controller;
    final EmvTransInfo info;

    OnlineRequestNotifier(EmvTransFlow controller, EmvTransInfo info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            controller.listener.onRequestOnline(controller, info);
        } catch (Exception e) {
            controller.notifyError(e);
        }
    }
}

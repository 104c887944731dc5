/*
 * Runnable that hands the approval flag and trans info to the listener's onEmvFinished; an
 * exception there becomes a notifyError call, so a failing finish handler is reported as a flow
 * error.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;

class FinishNotifier implements Runnable {
    final EmvTransFlow controller;
    final boolean approved;
    final EmvTransInfo info;

    FinishNotifier(EmvTransFlow controller, boolean approved, EmvTransInfo info) {
        this.controller = controller;
        this.approved = approved;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            controller.listener.onEmvFinished(approved, info);
        } catch (Exception e) {
            controller.notifyError(e);
        }
    }
}

/*
 * Runnable that passes a flow error to the listener; a failure inside onError is only logged and
 * not sent back through notifyError, so it cannot trigger another error notice.
 */
package com.newland.me.emv;

class ErrorNotifier implements Runnable {
    final EmvTransFlow controller;
    final Exception exception;

    ErrorNotifier(EmvTransFlow controller, Exception e) {
        this.controller = controller;
        this.exception = e;
    }

    @Override
    public void run() {
        try {
            controller.listener.onError(controller, exception);
        } catch (Exception e) {
            EmvTransFlow.logger.error("do listener onEmvError meeting error!", e);
        }
    }
}

/*
 * Step handler whose handleCode asks the listener to confirm the transfer and sends failures to
 * notifyError; with shouldRetry false, process moves to the next step on code 0.
 */
package com.newland.me.emv;

class StepHandlerPin extends ProcessingHandler {
    final EmvTransFlow controller2;

    StepHandlerPin(EmvTransFlow controller) {
        super(controller);
        controller2 = controller;
    }

    @Override
    protected boolean shouldRetry(int resultCode) {
        return false;
    }

    @Override
    protected void handleCode(int resultCode) {
        try {
            controller2.listener.onRequestTransferConfirm(
                    controller2, controller2.transInfo);
        } catch (Exception e) {
            controller2.notifyError(e);
        }
    }
}

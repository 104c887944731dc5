/*
 * Step handler whose handleCode asks the listener for PIN entry and sends failures to notifyError;
 * with shouldRetry false, process moves to the next step on code 0.
 */
package com.newland.me.emv;

class StepHandlerOnline extends ProcessingHandler {
    final EmvTransFlow controller3;

    StepHandlerOnline(EmvTransFlow controller) {
        super(controller);
        controller3 = controller;
    }

    @Override
    protected boolean shouldRetry(int resultCode) {
        return false;
    }

    @Override
    protected void handleCode(int resultCode) {
        try {
            controller3.listener.onRequestPinEntry(
                    controller3, controller3.transInfo);
        } catch (Exception e) {
            controller3.notifyError(e);
        }
    }
}

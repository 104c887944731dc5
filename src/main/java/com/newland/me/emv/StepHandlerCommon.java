/*
 * Step handler whose handleCode asks the listener to select an application with the current trans
 * info and sends failures to notifyError; since shouldRetry returns false, process moves to the
 * next step on code 0.
 */
package com.newland.me.emv;

class StepHandlerCommon extends ProcessingHandler {
    final EmvTransFlow controller4;

    StepHandlerCommon(EmvTransFlow controller) {
        super(controller);
        controller4 = controller;
    }

    @Override
    protected boolean shouldRetry(int resultCode) {
        return false;
    }

    @Override
    protected void handleCode(int resultCode) {
        try {
            controller4.listener.onRequestSelectApplication(controller4,
                    controller4.transInfo);
        } catch (Exception e) {
            controller4.notifyError(e);
        }
    }
}

/*
 * Step handler that uses only the base class's result mapping; with shouldRetry false, process
 * does not call handleCode, which throws UnsupportedOperationException if it is called.
 */
package com.newland.me.emv;

class StepHandlerFinish extends ProcessingHandler {
    final EmvTransFlow controller5;

    StepHandlerFinish(EmvTransFlow controller) {
        super(controller);
        controller5 = controller;
    }

    @Override
    protected boolean shouldRetry(int resultCode) {
        return false;
    }

    @Override
    protected void handleCode(int resultCode) {
        throw new UnsupportedOperationException("never be executed!");
    }
}

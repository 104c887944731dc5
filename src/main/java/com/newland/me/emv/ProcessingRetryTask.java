/*
 * Runnable that calls the owner's handleCode with the saved code, sending any exception to the
 * owner's flow notifyError.
 */
package com.newland.me.emv;

class ProcessingRetryTask implements Runnable {
    final ProcessingHandler owner;
    final Integer code;

    ProcessingRetryTask(ProcessingHandler owner, Integer code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            owner.handleCode(code);
        } catch (Exception e) {
            owner.controller.notifyError(e);
        }
    }
}

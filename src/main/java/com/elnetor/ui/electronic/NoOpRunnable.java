package com.elnetor.ui.electronic;

/**
 * Runnable that does nothing when run, posted when the signature upload fails.
 */
class NoOpRunnable implements Runnable {
    final ElectronicSignatureActivity activity;

    NoOpRunnable(ElectronicSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}

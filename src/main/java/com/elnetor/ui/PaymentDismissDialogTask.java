/*
 * Dismisses the activity's progress dialog if one exists. PaymentRequestCallback posts this task
 * to the UI thread when a request fails.
 */
package com.elnetor.ui;

class PaymentDismissDialogTask implements Runnable {
    final PaymentRequestCallback callback;

    PaymentDismissDialogTask(PaymentRequestCallback fa) {
        callback = fa;
    }

    @Override
    public void run() {
        if (callback.activity.progressDialog != null)
            callback.activity.progressDialog.dismiss();
    }
}

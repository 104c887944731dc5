/*
 * On failure, dismisses the progress dialog through runOnUiThread. On success, it first clears the
 * stored TC_request preference with a blocking commit and only then calls startConsume, directly
 * on the delivering thread.
 */
package com.elnetor.ui;

import app.network.RequestCallback;

class PaymentRequestCallback implements RequestCallback {
    final PaymentInformationActivity activity;

    PaymentRequestCallback(PaymentInformationActivity fa) {
        activity = fa;
    }

    @Override
    public void onFailure(Object error) {
        activity.runOnUiThread(new PaymentDismissDialogTask(this));
    }

    @Override
    public void onRquestFinsh(Object data) {
        // commit writes synchronously, so the cleared value is stored before startConsume begins.
        activity.prefsEditor.putString("TC_request", "").commit();
        activity.startConsume();
    }
}

/*
 * Request callback that holds a tag string and hands each reply, together with itself, to
 * PaymentQrRunnable on the UI thread. Failures are ignored.
 */
package com.elnetor.ui;

import app.network.RequestCallback;

class PaymentTaggedCallback implements RequestCallback {
    final PaymentInformationActivity activity;
    final String tag;

    PaymentTaggedCallback(PaymentInformationActivity fa, String tagName) {
        activity = fa;
        tag = tagName;
    }

    @Override
    public void onFailure(Object error) {

    }

    @Override
    public void onRquestFinsh(Object data) {
        activity.runOnUiThread(new PaymentQrRunnable(this, data));
    }
}

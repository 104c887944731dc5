package com.elnetor.ui;

import api.ResponseListener;

/**
 * Sends each response, together with its tag, to a QR runnable on the UI thread; failures are
 * ignored.
 */
class PaymentTaggedCallback implements ResponseListener {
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

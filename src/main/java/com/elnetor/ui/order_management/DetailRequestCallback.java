/*
 * Passes the detail screen's network response to DetailResultRunnable on the UI thread. A failed
 * request is ignored and shows no message.
 */
package com.elnetor.ui.order_management;

class DetailRequestCallback implements app.network.RequestCallback {
    final OrderInquiryDetailedActivity detailActivity;

    DetailRequestCallback(OrderInquiryDetailedActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onRquestFinsh(final Object response) {
        detailActivity.runOnUiThread(new DetailResultRunnable(this, response));
    }

    @Override
    public void onFailure(Object response) {

    }
}

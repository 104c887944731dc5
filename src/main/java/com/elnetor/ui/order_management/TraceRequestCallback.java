/*
 * Passes the tracking query response to TraceResultRunnable on the UI thread. A failed request is
 * ignored and shows no message.
 */
package com.elnetor.ui.order_management;

class TraceRequestCallback implements app.network.RequestCallback {
    final OrderDeliveryActivity deliveryActivity;

    TraceRequestCallback(OrderDeliveryActivity activity) {
        this.deliveryActivity = activity;
    }

    @Override
    public void onRquestFinsh(final Object object) {
        deliveryActivity.runOnUiThread(new TraceResultRunnable(this, object));
    }

    @Override
    public void onFailure(Object object) {

    }
}

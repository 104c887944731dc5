/*
 * Passes the delivery submit response to DeliveryResultRunnable on the UI thread, because handling
 * it touches views and finishes the activity.
 */
package com.elnetor.ui.order_management;

class DeliveryRequestCallback implements app.network.RequestCallback {
    final OrderDeliveryActivity deliveryActivity;

    DeliveryRequestCallback(OrderDeliveryActivity activity) {
        this.deliveryActivity = activity;
    }

    @Override
    public void onRquestFinsh(final Object object) {
        deliveryActivity.runOnUiThread(new DeliveryResultRunnable(this, object));
    }

    /**
     * A failed request is ignored, so the user sees no message.
     */
    @Override
    public void onFailure(Object object) {

    }
}

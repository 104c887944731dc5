/*
 * Opens OrderDeliveryActivity for the current order, passing orderStatus and using request code
 * 11. The delivery screen reports success back with result code 11.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class DetailDeliverClickListener implements View.OnClickListener {
    final OrderInquiryDetailedActivity detailActivity;
    final String orderStatus;

    DetailDeliverClickListener(OrderInquiryDetailedActivity activity, String orderStatus) {
        this.detailActivity = activity;
        this.orderStatus = orderStatus;
    }

    @Override
    public void onClick(View v) {
        // The detail activity's shared intent is changed in place, so extras it already carries,
        // such as the order, also go to the delivery screen.
        detailActivity.intent.setClass(detailActivity.context,
                OrderDeliveryActivity.class);
        detailActivity.intent.putExtra("orderStatus", orderStatus);
        detailActivity.startActivityForResult(detailActivity.intent, 11);
    }
}

/*
 * Starts OrderDeliveryActivity with request code 11 and adds this listener's orderStatus to the
 * detail activity's shared intent. Because that intent is reused, earlier extras are passed on as
 * well.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class DetailShipClickListener implements View.OnClickListener {
    final OrderInquiryDetailedActivity detailActivity;
    final String orderStatus;

    DetailShipClickListener(OrderInquiryDetailedActivity activity, String orderStatus) {
        this.detailActivity = activity;
        this.orderStatus = orderStatus;
    }

    @Override
    public void onClick(View v) {
        detailActivity.intent.setClass(detailActivity.context,
                OrderDeliveryActivity.class);
        detailActivity.intent.putExtra("orderStatus", orderStatus);
        detailActivity.startActivityForResult(detailActivity.intent, 11);
    }
}

package com.elnetor.ui.order_management;

import android.view.View;

/**
 * Click on an entry of the order filter popup: closes the popup.
 */
class OrderInquiryClickListener implements View.OnClickListener {
    final OrderInquiryActivity inquiryActivity;

    OrderInquiryClickListener(OrderInquiryActivity activity) {
        this.inquiryActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (inquiryActivity.alertOrder != null) {
            inquiryActivity.alertOrder.dismiss();
        }
    }
}

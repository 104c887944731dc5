/*
 * Handles a tap on the popup's Layout1. It sets hasMorePages back to true, closes the popup and
 * labels the order button "所有订单".
 */
package com.elnetor.ui.order_management;

import android.view.View;

class FilterLayoutClickListener implements View.OnClickListener {
    final OrderFilterClickListener parent;

    FilterLayoutClickListener(OrderFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.inquiryActivity.hasMorePages = true;
        parent.inquiryActivity.alertOrder.dismiss();
        parent.inquiryActivity.orderButtonView.setText("所有订单");
    }
}

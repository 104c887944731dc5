/*
 * Builds the delivery request from the order number, the company choice and the typed tracking
 * number, then sends it with loadTruckInfo. The parameters must be written before that call reads
 * them.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class DeliverySubmitClickListener implements View.OnClickListener {
    final OrderDeliveryActivity deliveryActivity;

    DeliverySubmitClickListener(OrderDeliveryActivity activity) {
        this.deliveryActivity = activity;
    }

    @Override
    public void onClick(View v) {
        deliveryActivity.requestParams.put("tid",
                deliveryActivity.orderJson.optString("orderNo"));
        // pageIndex and searchText hold the flag and company index set by
        // CompanyItemClickListener. If nothing was picked, they hold whatever the activity had
        // before.
        deliveryActivity.requestParams.put("is_no_express",
                deliveryActivity.pageIndex);
        deliveryActivity.requestParams.put("out_stype",
                deliveryActivity.searchText);
        // The tracking number is read from the input as typed. It is not trimmed or checked.
        deliveryActivity.requestParams.put("out_sid",
                deliveryActivity.outSidInput.getText().toString());
        deliveryActivity.loadTruckInfo();
    }
}

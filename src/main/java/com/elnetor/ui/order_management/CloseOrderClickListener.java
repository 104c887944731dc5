/*
 * Puts the current order number into the activity's closeParams as "tid" with an empty
 * "close_reason", then calls closeOrder. closeOrder therefore sees both values already set.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class CloseOrderClickListener implements View.OnClickListener {
    final OrderInquiryDetailedActivity detailActivity;

    CloseOrderClickListener(OrderInquiryDetailedActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        detailActivity.closeParams.put("tid", detailActivity.orderJson
                .optString("orderNo"));
        detailActivity.closeParams.put("close_reason", "");
        detailActivity.closeOrder();
    }
}

/*
 * Click listener whose onClick is empty, so a view given this listener does nothing when tapped.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class DetailNoOpClickListener implements View.OnClickListener {
    final OrderInquiryDetailedActivity detailActivity;

    DetailNoOpClickListener(OrderInquiryDetailedActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}

package com.elnetor.ui.order_management;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the receiver's phone number.
 */
class OpenPhoneClickListener implements View.OnClickListener {
    final OrderInquiryDetailedActivity detailActivity;

    OpenPhoneClickListener(OrderInquiryDetailedActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailActivity.phoneView.getText()));
        detailActivity.startActivity(intent);
    }
}

/*
 * Opens the AlertOrder filter popup over the inquiry screen. While the popup is open, it turns the
 * order button's arrow upward and sets hasMorePages to false. It then wires the popup's Layout1
 * tap and dismiss callback to the listeners that undo those changes.
 */
package com.elnetor.ui.order_management;

import android.view.Gravity;
import android.view.View;

import com.sh.yunrich.huishua.R;
import com.elnetor.widget.AlertOrder;

class OrderFilterClickListener implements View.OnClickListener {
    final OrderInquiryActivity inquiryActivity;

    OrderFilterClickListener(OrderInquiryActivity activity) {
        this.inquiryActivity = activity;
    }

    @Override
    public void onClick(View parent) {
        // Each click builds a new popup and stores it on the activity, where
        // FilterLayoutClickListener reaches it to dismiss it.
        inquiryActivity.alertOrder = new AlertOrder(inquiryActivity.context,
                inquiryActivity.clickListener, 1);
        View main = inquiryActivity.findViewById(R.id.main);
        // The popup is as tall as the main view and is anchored bottom-center with no offset, so
        // it covers that view.
        inquiryActivity.alertOrder.setHeight(main.getHeight());
        inquiryActivity.alertOrder.showAtLocation(main,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Only FilterLayoutClickListener sets this back to true. Dismissing the popup another way
        // resets the icon but leaves it false.
        inquiryActivity.hasMorePages = false;
        inquiryActivity.orderButtonView
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        inquiryActivity
                                .getResources()
                                .getDrawable(
                                        R.drawable.ic_chevron_top_white_36dp),
                        null);
        inquiryActivity.orderButtonView.setText("所有订单");
        // Both listeners are attached to the popup that was just shown.
        inquiryActivity.alertOrder.Layout1
                .setOnClickListener(new FilterLayoutClickListener(this));
        inquiryActivity.alertOrder
                .setDismiss_pw(new FilterDismissListener(this));
    }
}

/*
 * When the filter popup is dismissed, puts the downward chevron back on the order button. This
 * undoes the upward chevron that OrderFilterClickListener sets when it opens the popup.
 */
package com.elnetor.ui.order_management;

import com.sh.yunrich.huishua.R;
import com.elnetor.widget.AlertOrder;

class FilterDismissListener implements AlertOrder.dismiss_PW {
    final OrderFilterClickListener parent;

    FilterDismissListener(OrderFilterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void dismiss() {
        // The order of arguments is left, top, right, bottom, so the icon goes in the right slot
        // and the other three slots are cleared.
        parent.inquiryActivity.orderButtonView
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        parent.inquiryActivity
                                .getResources()
                                .getDrawable(
                                        R.drawable.ic_chevron_bottom_white_36dp),
                        null);
    }
}

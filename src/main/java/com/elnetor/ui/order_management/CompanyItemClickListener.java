/*
 * Applies the entry picked in the delivery-company dialog to the delivery activity. The pick goes
 * into pageIndex and searchText, which DeliverySubmitClickListener later sends as is_no_express
 * and out_stype.
 */
package com.elnetor.ui.order_management;

import android.content.DialogInterface;

class CompanyItemClickListener implements DialogInterface.OnClickListener {
    final DeliveryCompanyClickListener parent;
    final String[] items;

    CompanyItemClickListener(DeliveryCompanyClickListener parent, String[] items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // the first entry marks the order as shipped without express delivery
        if (which == 0) {
            // Entry 0 sends is_no_express "1" with an empty type. Any other entry sends "0" plus
            // its index as text, so picking entry 3 gives "0" and "3".
            parent.deliveryActivity.pageIndex = "1";
            parent.deliveryActivity.searchText = "";
        } else {
            parent.deliveryActivity.pageIndex = "0";
            parent.deliveryActivity.searchText = "" + which;
        }
        // items is the same array the dialog lists, so which is always a valid index here.
        parent.deliveryActivity.outStypeView.setText(items[which]);
    }
}

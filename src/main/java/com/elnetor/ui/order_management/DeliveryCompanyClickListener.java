/*
 * Opens a list dialog of delivery companies from the wuliu string array. CompanyItemClickListener
 * handles the pick and receives the same array, so the dialog index and the label it shows match.
 */
package com.elnetor.ui.order_management;

import android.app.AlertDialog;
import android.view.View;

import com.sh.yunrich.huishua.R;

class DeliveryCompanyClickListener implements View.OnClickListener {
    final OrderDeliveryActivity deliveryActivity;

    DeliveryCompanyClickListener(OrderDeliveryActivity activity) {
        this.deliveryActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The array is read again from resources on every click.
        final String[] companies = deliveryActivity.getResources().
                getStringArray(R.array.wuliu);
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryActivity.context);
        builder.setItems(companies,
                new CompanyItemClickListener(this, companies));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

/*
 * Switches the transaction list to the instalment payment filter: resets paging to page one,
 * empties resultList, refreshes the adapter and requests the list again.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

class InstalmentFilterListener implements View.OnClickListener {
    final ReturnGoodsActivity activity;

    InstalmentFilterListener(ReturnGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.paymentType = "instalment";
        activity.currentPage = 1;
        activity.resultList.clear();
        activity.listView.setResultSize(16);
        activity.adapter.notifyDataSetChanged();
        activity.loadReturnList();
    }
}

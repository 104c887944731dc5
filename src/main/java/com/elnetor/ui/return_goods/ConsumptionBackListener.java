/*
 * Closes the transaction detail screen when its back button is clicked, returning to whatever
 * screen opened it.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

class ConsumptionBackListener implements View.OnClickListener {
    final ConsumptionListActivity activity;

    ConsumptionBackListener(ConsumptionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回
        activity.finish();

    }
}

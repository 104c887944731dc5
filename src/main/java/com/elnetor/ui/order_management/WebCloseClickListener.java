/*
 * Finishes the order web activity when tapped, which closes the screen.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {
    final OrderWebActivity webActivity;

    WebCloseClickListener(OrderWebActivity activity) {
        this.webActivity = activity;
    }

    @Override
    public void onClick(View v) {
        webActivity.finish();
    }
}

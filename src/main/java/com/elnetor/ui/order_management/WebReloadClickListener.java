/*
 * Reloads the current page in the web activity's WebView when tapped.
 */
package com.elnetor.ui.order_management;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {
    final OrderWebActivity webActivity;

    WebReloadClickListener(OrderWebActivity activity) {
        this.webActivity = activity;
    }

    @Override
    public void onClick(View v) {
        webActivity.webView.reload();
    }
}

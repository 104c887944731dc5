/*
 * Reloads the current page in GoodsWebActivity's WebView on click; onCreate creates that WebView
 * before wiring this listener.
 */
package com.elnetor.ui.return_goods;

import android.view.View;

class GoodsWebReloadListener implements View.OnClickListener {
    final GoodsWebActivity activity;

    GoodsWebReloadListener(GoodsWebActivity activity) {
        this. activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}

/*
 * Receives the result of the goods list request and moves the work to the UI thread by posting a
 * GoodsResponseRunnable through the fragment's activity. onFailure does nothing.
 */
package com.elnetor.ui.sales_goods;

import app.network.RequestCallback;

class GoodsRequestCallback implements RequestCallback {

    final HomeFragment fragment;

    GoodsRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object data) {
    }

    @Override
    public void onRquestFinsh(final Object msgO) {
        fragment.context.runOnUiThread(new GoodsResponseRunnable(this, msgO));
    }

}

/*
 * Hands a finished shop-info request to the UI thread as a ShopInfoResultRunnable. Failures are
 * ignored and produce no feedback.
 */
package com.sh.yunrich.huishua.ui;

import app.network.RequestCallback;

class ShopInfoRequestListener implements RequestCallback {
    final ShopInformationAct activity;

    ShopInfoRequestListener(ShopInformationAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result) {
    }

    @Override
    public void onRquestFinsh(Object result) {
        activity.runOnUiThread(new ShopInfoResultRunnable(this, result));
    }
}

/*
 * Callback for the settlement query that moves both outcomes to the UI thread: a failure runs
 * LoaderTimeoutToastTask, and a finished reply runs PaymentInfoResponseTask with the response.
 */
package com.elnetor.ui;

// 结算查询回调
class SettlementQueryCallback implements app.network.RequestCallback {
    final SettlementQueryDialogListener parent;

    SettlementQueryCallback(SettlementQueryDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object response) {
        parent.activity.runOnUiThread(new LoaderTimeoutToastTask(this));
    }

    @Override
    public void onRquestFinsh(Object response) {
        parent.activity.runOnUiThread(new PaymentInfoResponseTask(this, response));
    }
}

/*
 * Runs on the UI thread to act on the delivery submit response. If "result" is "success", the
 * screen closes with result code 11. Any other result shows an alert with the server's "Msg" text,
 * and the screen stays open.
 */
package com.elnetor.ui.order_management;

import android.app.AlertDialog;

import zt.org.json.JSONObject;

class DeliveryResultRunnable implements Runnable {
    final DeliveryRequestCallback parent;
    final Object response;

    DeliveryResultRunnable(DeliveryRequestCallback parent, Object response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // The cast assumes the callback passed a JSONObject, and any other type throws a
        // ClassCastException.
        JSONObject datas = (JSONObject) response;
        String result = datas.optString("result");
        if (result.equals("success")) {
            // The detail screen starts this activity with request code 11, and 11 is also used
            // here as the result code.
            parent.deliveryActivity.setResult(11);
            parent.deliveryActivity.finish();
        } else {
            // The only button does nothing but close the dialog, which leaves the form open so it
            // can be submitted again.
            new AlertDialog.Builder(parent.deliveryActivity.context)
                    .setTitle("提示")
                    .setMessage(datas.optString("Msg"))
                    .setPositiveButton("取消",
                            new ErrorDialogClickListener(this))
                    .show();

        }
    }
}

/*
 * When "result" is "success", finishes the detail activity with result code 1002. Any other value,
 * including a missing key that defaults to empty, leaves the screen as it is with no message.
 */
package com.elnetor.ui.order_management;

import zt.org.json.JSONObject;

class DetailResultRunnable implements Runnable {
    final DetailRequestCallback parent;
    final Object response;

    DetailResultRunnable(DetailRequestCallback parent, Object response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        JSONObject datas = (JSONObject) response;
        String result = datas.optString("result", "");
        if (result.equals("success")) {
            parent.detailActivity.setResult(1002);
            parent.detailActivity.finish();
        }
    }
}

/*
 * When the tracking query succeeds, fills in and locks the tracking number, shows the company name
 * and gives the adapter the trace entries in reverse order. Any other result leaves the screen
 * unchanged.
 */
package com.elnetor.ui.order_management;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class TraceResultRunnable implements Runnable {
    final TraceRequestCallback parent;
    final Object response;

    TraceResultRunnable(TraceRequestCallback parent, Object response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        JSONObject datas = (JSONObject) response;
        String result = datas.optString("result");
        if (result.equals("success")) {
            parent.deliveryActivity.outSidInput
                    .setText(datas.optString("out_sid"));
            // Turning off both focus and enabled stops the tracking number returned by the server
            // from being edited.
            parent.deliveryActivity.outSidInput.setFocusable(false);
            parent.deliveryActivity.outSidInput.setEnabled(false);
            parent.deliveryActivity.outStypeView.setText(datas
                    .optString("company_name"));
            // show the trace entries in reverse order
            JSONArray deliveryList = new JSONArray();
            // A success response without trace_list shows an empty list.
            JSONArray array = datas.optJSONArray("trace_list");
            // With 3 entries the loop adds indexes 2, 1, 0. A null array starts at -1, so the loop
            // is skipped.
            for (int i = array == null ? -1 : array.length() - 1; i >= 0; i--) {
                deliveryList.put(array.optJSONObject(i));
            }
            parent.deliveryActivity.adapter.setData(deliveryList);
            parent.deliveryActivity.adapter.notifyDataSetChanged();
        }
    }
}

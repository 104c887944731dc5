/*
 * Applies a merchant-info reply. A JSONObject whose result is "success" has its values object
 * stored as businessMan, and that object's name is put into the payment-information title. Any
 * other result shows the reply's Msg text as a short toast.
 */
package com.elnetor.ui;

import android.widget.Toast;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class PaymentInfoResponseTask implements Runnable {
    final SettlementQueryCallback loader;
    final Object response;

    PaymentInfoResponseTask(SettlementQueryCallback fa, Object obj) {
        loader = fa;
        response = obj;
    }

    @Override
    public void run() {
        // Array replies, like replies of any other type, are accepted and leave everything
        // unchanged.
        if (response instanceof JSONArray) {

        } else if (response instanceof JSONObject) {
            JSONObject data = (JSONObject) response;
            String rs = data.optString("result");
            if (rs.equals("success")) {
                // A success reply must carry a values object; otherwise businessMan becomes null
                // and the title line throws.
                loader.parent.activity.businessMan = data.optJSONObject("values");
                // Example: a name of A gives the title 支付信息(A).
                loader.parent.activity.titleView.setText("支付信息(" + loader.parent.activity.businessMan.optString("name") + ")");
            } else {
                MyToast.showToast(loader.parent.activity.context, data.optString("Msg"), Toast.LENGTH_SHORT);
            }
        }
    }
}

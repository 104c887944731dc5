/*
 * Applies a shop-info update result on the UI thread. If the result is a JSON object with result
 * success, the edited value goes into the edit box and prefs, then both labels refresh from prefs;
 * the value is the address for editType 0 or the phone for 1. result error shows errMsg in a
 * toast. A JSONArray, any other response type or any other result value changes nothing.
 */
package com.sh.yunrich.huishua.ui;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class ShopInfoResultRunnable implements Runnable {
    final ShopInfoRequestListener listener;
    final Object response;

    ShopInfoResultRunnable(ShopInfoRequestListener listener, Object response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response instanceof JSONArray) {
            JSONArray localJSONArray = (JSONArray) this.response;
        }
        else if (this.response instanceof JSONObject) {
            JSONObject localJSONObject = (JSONObject) this.response;
            if (localJSONObject.optString("result").equals("success")) {
                // editType is read when the runnable runs, so it must still name the field that
                // was submitted.
                switch (this.listener.activity.editType) {
                    case 0:
                        listener.activity.editText.setText(listener.activity.address);
                        // commit writes synchronously, so the prefs reads below already see the
                        // new value.
                        listener.activity.prefsEditor.putString("address",
                                listener.activity.address).commit();
                        break;
                    case 1:
                        listener.activity.editText.setText(listener.activity.tell);
                        listener.activity.prefsEditor.putString("tell",
                                listener.activity.tell).commit();
                        break;
                    default:
                        break;
                }
                // Both labels reload from prefs, so the field that was not edited shows its last
                // saved value, or empty text if none was saved.
                listener.activity.addressView.setText(this.listener.activity.prefs.getString("address",
                        ""));
                this.listener.activity.contactView.setText(this.listener.activity.prefs.getString("tell",
                        ""));
            }
            else if (localJSONObject.optString("result").equals("error")) {
                MyToast.showToast(this.listener.activity.context,
                        localJSONObject.optString("errMsg"), 0);
            }
        }
    }
}

/*
 * Turns the HTTP reply of a registration request into prefs writes, a device write or handler
 * messages for RegistAct. For a RESP 000 reply, requestType chooses the outcome: type 1 stores the
 * terminal identifiers and sends them to the device connector, and type 2 posts 312. RESP M39
 * posts 275, and any other reply goes to CommonUtils.handleResponse and posts 310. A network
 * failure posts 309.
 */
package com.sh.yunrich.huishua.ui;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.yunrich.huishua.devices.ReaderResponseData;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import java.util.Map;

import org.json.JSONObject;

class RegistRequestCallback extends RequestCallBack<String> {
    final RegistAct activity;
    /**
     * The request kind is held as text and compared with "1" and "2". On success, any other value
     * does nothing beyond clearing the config store.
     */
    final String requestType;

    RegistRequestCallback(RegistAct activity, String type) {
        this.activity = activity;
        this.requestType = type;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        activity.handler.sendEmptyMessage(309);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("RegistAct fragment1=" + responseInfo.result);
        JSONObject jsonObject = JsonParser.parseJsonObject(responseInfo.result);
        // The progress dialog is dismissed before the null check, so an unparseable reply still
        // hides it but sends no message.
        activity.dismissProgress();
        if (jsonObject == null) {
            return;
        }
        LogUtils.i(responseInfo.result);
        if (jsonObject.has("RESP") && "000".equals(jsonObject.optString("RESP"))) {
            // configStore is cleared on every RESP 000 reply, whatever the request type.
            activity.configStore.clear();
            Map<String, String> json = (Map<String, String>) JSON.parse(jsonObject.toString());
            if (requestType.equals("1")) {
                // The old bound-device entry is dropped, and the merchant name is stored under
                // both printName and shortName. Merchant_Name comes from the request params, not
                // from the reply.
                activity.prefsEditor.remove("HuiShua_bindDevice");
                activity.prefsEditor.putString("HuiShua_posdevid", json.get("POSDEVID"));
                activity.prefsEditor.putString("HuiShua_posid", json.get("POSID"));
                activity.prefsEditor.putString("HuiShua_fillcode", json.get("FILLCODE"));
                activity.prefsEditor.putString("HuiShua_printName", json.get("MERNAME"));
                activity.prefsEditor.putString("shortName", json.get("MERNAME"));
                activity.prefsEditor.putString("Merchant_Name", activity.params.get("CARDNAME"));
                activity.prefsEditor.commit();

                ReaderResponseData accessResponseData = new ReaderResponseData();
                accessResponseData.setLabel("000001");
                accessResponseData.setExtra("000001");
                // The four reply fields are joined with '|'. For example, D1, P2, F3 and M give
                // D1|P2|F3|M, and a missing key becomes the text null.
                String data = json.get("POSDEVID") + "|" + json.get("POSID") + "|" + json.get("FILLCODE")
                        + "|" + json.get("MERNAME");
                accessResponseData.setBytes(data.getBytes());
                // The connector receives code 275, the same code RegistHandler2 uses to move from
                // part one to part two.
                activity.deviceConnector.sendTo(accessResponseData, 275);
            }
            else {
                if (requestType.equals("2")) {
                    activity.handler.sendEmptyMessage(312);
                }
            }
        }
        else {
            // M39 skips the error display and goes straight to part two through message 275.
            if (jsonObject.has("RESP") && "M39".equals(jsonObject.optString("RESP"))) {
                activity.handler.sendEmptyMessage(275);
            }
            else {
                CommonUtils.handleResponse(activity, jsonObject.toString());
                activity.handler.sendEmptyMessage(310);
            }
        }
    }
}

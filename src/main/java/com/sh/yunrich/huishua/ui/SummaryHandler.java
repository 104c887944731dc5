/*
 * Applies a sales summary posted as a JSONObject to MainUiAct: net sales rounded to two places,
 * the sales count, stopping the refresh spinner, and a blinking prompt for unsigned records.
 */
package com.sh.yunrich.huishua.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnetor.util.Arith;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

class SummaryHandler extends Handler {
    final MainUiAct activity;

    SummaryHandler(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only a JSONObject payload is handled; a JSONArray or any other obj is ignored.
        if (!(msg.obj instanceof JSONArray) && msg.obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            String netSales = Arith.round(jsonObject.optDouble("sumNetSales"), 2, true);
            String salesNumber = jsonObject.optString("sumSalesNumber");
            int notSignatureCount = jsonObject.optInt("notSignatureNumber");

            activity.netSales.setText(netSales);
            activity.salesNumber.setText(salesNumber);
            activity.refreshLayout.setRefreshing(false);
            //存在未签名记录时显示提示
            if (notSignatureCount > 0 && !"huifu".equals(activity.agentType)) {
                activity.checkSignLayout.setVisibility(View.VISIBLE);
                activity.notSignText.setText(notSignatureCount + "");
                activity.startBlink(activity.tipsImage);
            } else {
                activity.checkSignLayout.setVisibility(View.GONE);
            }
        }
    }
}

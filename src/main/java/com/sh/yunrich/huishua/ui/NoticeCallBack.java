/*
 * Handles a notice request result: when it is a JSONObject whose "result" is "success", a new
 * ApiClient for the activity shows a version-update prompt with the "dsc" text, or "无" (none) if
 * absent. Any exception from that prompt is only printed, and onFailure does nothing.
 */
package com.sh.yunrich.huishua.ui;

import zt.org.json.JSONObject;

class NoticeCallBack implements app.network.RequestCallback {

    final MainUiAct activity;

    NoticeCallBack(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRquestFinsh(Object result) {
        if (result instanceof JSONObject) {
            JSONObject res = (JSONObject) result;

            if (res.optString("result").equals("success")) {
                app.network.ApiClient apiClient = new app.network.ApiClient(activity);
                try {
                    apiClient.showVersionUpdate(res.optString("dsc", "无"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Object result) {

    }
}

/*
 * Applies a refresh reply on the UI thread: success quietly replaces currentCategory with an empty
 * object and reloads categories, while error toasts errMsg. It differs from
 * ClassArchivesMessageRunnable by showing no toast on success and reading errMsg instead of Msg.
 */
package com.elnetor.ui;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

// UI thread handler for refresh callback
class ClassArchivesRefreshRunnable implements Runnable {
    final ClassArchivesRefreshCallback callback;
    final Object response;

    ClassArchivesRefreshRunnable(ClassArchivesRefreshCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof JSONArray) {
            JSONArray json = (JSONArray) response;
        } else if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            // Array replies, and objects whose result is neither success nor error, change
            // nothing.
            if (json.optString("result").equals("success")) {
                // Reset to root category and reload
                callback.activity.currentCategory = new JSONObject();
                callback.activity.loadCategories();
            } else if (json.optString("result").equals("error")) {
                MyToast.showToast(callback.activity.context, json.optString("errMsg"), 0);
            }
        }
    }
}

/*
 * Applies a reply on the UI thread: both success and error show the reply's Msg field as a toast,
 * and success also replaces currentCategory with an empty object before reloading the categories.
 */
package com.elnetor.ui;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

// UI thread handler for message callback
class ClassArchivesMessageRunnable implements Runnable {
    final ClassArchivesMessageCallback callback;
    final Object response;

    ClassArchivesMessageRunnable(ClassArchivesMessageCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof JSONArray) {
            JSONArray json = (JSONArray) response;
        } else if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            // Only the result values success and error act, with toast types 2 and 0 respectively;
            // array replies and any other result leave everything unchanged.
            if (json.optString("result").equals("success")) {
                MyToast.showToast(callback.activity.context, json.optString("Msg"), 2);
                // Reset to root category and reload
                callback.activity.currentCategory = new JSONObject();
                callback.activity.loadCategories();
            } else if (json.optString("result").equals("error")) {
                MyToast.showToast(callback.activity.context, json.optString("Msg"), 0);
            }
        }
    }
}

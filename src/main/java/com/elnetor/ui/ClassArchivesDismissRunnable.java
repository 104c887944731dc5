/*
 * Applies a reply on the UI thread: a JSONObject whose result is success closes the activity's
 * addDialog and reloads the categories, while error shows its errMsg as a toast. Array replies and
 * any other result value cause no visible change.
 */
package com.elnetor.ui;

import com.elnetor.widget.MyToast;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

// UI thread handler for dismiss callback
class ClassArchivesDismissRunnable implements Runnable {
    final ClassArchivesDismissCallback callback;
    final Object response;

    ClassArchivesDismissRunnable(ClassArchivesDismissCallback callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof JSONArray) {
            JSONArray json = (JSONArray) response;
        } else if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            if (json.optString("result").equals("success")) {
                // Dismiss and reload
                callback.activity.addDialog.dismiss();
                // Resetting currentPage to 1 before loadCategories makes the reload start from the
                // first page rather than the page last shown.
                callback.activity.currentPage = 1;
                callback.activity.loadCategories();
            } else if (json.optString("result").equals("error")) {
                MyToast.showToast(callback.activity.context, json.optString("errMsg"), 0);
            }
        }
    }
}

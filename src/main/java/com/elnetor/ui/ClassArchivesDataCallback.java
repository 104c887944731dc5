/*
 * Request callback that stores a finished reply as the activity's parentCategory, cast to
 * JSONObject without a check; a failed request leaves the activity unchanged.
 */
package com.elnetor.ui;

import zt.org.json.JSONObject;

// Load data callback
class ClassArchivesDataCallback implements app.network.RequestCallback {
    final GClassArchivesActivity activity;

    ClassArchivesDataCallback(GClassArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response) {
    }

    @Override
    public void onRquestFinsh(Object response) {
        activity.parentCategory = (JSONObject) response;
    }
}

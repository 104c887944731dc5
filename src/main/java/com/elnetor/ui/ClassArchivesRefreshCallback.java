/*
 * Request callback that passes a finished reply to ClassArchivesRefreshRunnable on the UI thread,
 * where views can be changed; a failed request does nothing.
 */
package com.elnetor.ui;

// Refresh categories callback
class ClassArchivesRefreshCallback implements app.network.RequestCallback {
    final GClassArchivesActivity activity;

    ClassArchivesRefreshCallback(GClassArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response) {
    }

    @Override
    public void onRquestFinsh(Object response) {
        activity.runOnUiThread(new ClassArchivesRefreshRunnable(this, response));
    }
}

/*
 * Request callback that hands a finished reply to ClassArchivesMessageRunnable on the UI thread so
 * its toast and reload touch views there; a failed request is ignored.
 */
package com.elnetor.ui;

// Callback whose server message is shown to the user
class ClassArchivesMessageCallback implements app.network.RequestCallback {
    final GClassArchivesActivity activity;

    ClassArchivesMessageCallback(GClassArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response) {
    }

    @Override
    public void onRquestFinsh(Object response) {
        activity.runOnUiThread(new ClassArchivesMessageRunnable(this, response));
    }
}

/*
 * Request callback that hands a finished reply to ClassArchivesDismissRunnable on the UI thread,
 * because that runnable dismisses a dialog and reloads views; failures are ignored.
 */
package com.elnetor.ui;

// Callback that closes the dialog on success
class ClassArchivesDismissCallback implements app.network.RequestCallback {
    final GClassArchivesActivity activity;

    ClassArchivesDismissCallback(GClassArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response) {
    }

    @Override
    public void onRquestFinsh(Object response) {
        activity.runOnUiThread(new ClassArchivesDismissRunnable(this, response));
    }
}

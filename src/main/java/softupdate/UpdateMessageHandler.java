/*
 * Runs on the looper of the thread that created the checker and turns its message codes into UI
 * work: 1 pushes downloadProgress to the progress bar, 2 starts installation, and 3 checks the
 * version and shows the prompt.
 */
package softupdate;

import android.os.Handler;

class UpdateMessageHandler extends Handler {

    final VersionChecker owner;

    UpdateMessageHandler(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                owner.progressBar.setProgress(owner.downloadProgress);
                break;
            case 2:
                owner.installApk();
                break;
            case 3:
                owner.checkAndPrompt();
                break;
            default:
                break;
        }
    };

}

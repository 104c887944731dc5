/*
 * Handles the update button of the prompt: it closes the dialog and opens the progress dialog,
 * which starts the download thread.
 */
package softupdate;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final VersionChecker owner;

    UpdateConfirmListener(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.showDownloadDialog();
    }

}

/*
 * Dialog button handler that closes the dialog, sets the cancelled flag checked by the download
 * loop, and sends message 2 to the result handler.
 */
package softupdate;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final VersionChecker owner;

    CancelDownloadListener(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
        owner.resultHandler.sendEmptyMessage(2);
    }

}

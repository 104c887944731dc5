/*
 * Handles the "later" button of the update prompt: it closes the dialog and sends message 2 to the
 * result handler without downloading.
 */
package softupdate;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

    final VersionChecker owner;

    LaterClickListener(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.resultHandler.sendEmptyMessage(2);
    }

}

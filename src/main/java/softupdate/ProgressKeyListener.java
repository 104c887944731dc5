/*
 * Key handler for the download progress dialog. It consumes the Back key on release, and only when
 * forceUpdateFlag is "N" does it also close the dialog and send message 2 to the result handler.
 */
package softupdate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {

    final VersionChecker owner;

    ProgressKeyListener(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (owner.forceUpdateFlag.equals("N")) {
                dialog.dismiss();
                owner.resultHandler.sendEmptyMessage(2);
            }
            return true;
        } else {
            // Other keys, and Back key-down events, fall through to the dialog's default handling.
            return false;
        }
    }

}

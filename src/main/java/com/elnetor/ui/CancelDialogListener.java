/*
 * Negative-button handler for the delete confirmation built by ClassArchivesDeleteClickListener;
 * clicking it changes nothing, so no category is selected or deleted.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

// Inner listener for cancel dialog
class CancelDialogListener implements DialogInterface.OnClickListener {
    final ClassArchivesDeleteClickListener parent;

    CancelDialogListener(ClassArchivesDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}

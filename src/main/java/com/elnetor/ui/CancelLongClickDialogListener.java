/*
 * Negative-button handler for the long-press delete confirmation built by
 * ClassArchivesLongClickListener; clicking it leaves the selection and tree unchanged and deletes
 * nothing.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

// Inner listener for cancel dialog
class CancelLongClickDialogListener implements DialogInterface.OnClickListener {
    final ClassArchivesLongClickListener parent;

    CancelLongClickDialogListener(ClassArchivesLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}

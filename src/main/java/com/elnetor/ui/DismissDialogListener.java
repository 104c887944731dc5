/*
 * Negative-button handler for the category edit dialog; it dismisses the dialog and makes no other
 * change, so currentCategory keeps the value set when the dialog opened.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

// Inner listener for dismiss dialog
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ClassArchivesEditClickListener parent;

    DismissDialogListener(ClassArchivesEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Positive-button handler for the category edit dialog opened by ClassArchivesEditClickListener;
 * it reaches the activity through that listener's handler and calls saveCategory.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

// Inner listener for edit confirmation dialog
class CategoryEditConfirmListener implements DialogInterface.OnClickListener {
    final ClassArchivesEditClickListener parent;

    CategoryEditConfirmListener(ClassArchivesEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.handler.activity.saveCategory();
    }
}

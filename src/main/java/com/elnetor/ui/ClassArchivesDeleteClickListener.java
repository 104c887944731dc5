/*
 * Tap handler for the category tree that asks the user to confirm before deleting the tapped
 * entry; the cancel button does nothing.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ClassArchivesDeleteClickListener implements AdapterView.OnItemClickListener {
    final ClassArchivesTreeHandler handler;

    ClassArchivesDeleteClickListener(ClassArchivesTreeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only the clicked position is captured here; ClassArchivesDeleteConfirmListener looks the
        // node up and triggers the deletion only after the user confirms.
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(handler.activity.context)
                .setTitle("提示")
                .setMessage("您确定要删除此类别")
                .setPositiveButton("确定", new ClassArchivesDeleteConfirmListener(this, position))
                .setNegativeButton("取消", new CancelDialogListener(this));
        confirmDialog.show();
    }
}

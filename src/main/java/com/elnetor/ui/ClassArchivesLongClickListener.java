/*
 * Long-press handler for the category tree that shows the same delete confirmation as the tap
 * handler, passing the pressed position to ClassArchivesLongDeleteConfirmListener.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ClassArchivesLongClickListener implements AdapterView.OnItemLongClickListener {
    final ClassArchivesTreeHandler handler;

    ClassArchivesLongClickListener(ClassArchivesTreeHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(handler.activity.context)
                .setTitle("提示")
                .setMessage("您确定要删除此类别")
                .setPositiveButton("确定", new ClassArchivesLongDeleteConfirmListener(this, position))
                .setNegativeButton("取消", new CancelLongClickDialogListener(this));
        confirmDialog.show();
        // Returning true marks the long press as consumed, so the list does not also deliver it as
        // an item click.
        return true;
    }
}

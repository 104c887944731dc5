/*
 * Runs when the user confirms a long-press delete: it parses the pressed node's JSON into the
 * activity's currentCategory and then calls deleteCategory.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

import tree.TreeNode;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

// Inner listener for long-click delete confirmation dialog
class ClassArchivesLongDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ClassArchivesLongClickListener parent;
    final int position;

    ClassArchivesLongDeleteConfirmListener(ClassArchivesLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is resolved against the visible nodes at confirm time, so the lookup uses
        // the list as it stands when the button is pressed.
        String json = ((TreeNode) parent.handler.activity.treeListView.getTa().getVisibleNodes().get(position)).getJson();
        try {
            parent.handler.activity.currentCategory = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even when parsing failed, in which case deleteCategory sees the previous
        // currentCategory.
        parent.handler.activity.deleteCategory();
    }
}

/*
 * Runs when the user confirms a delete: it loads the tapped node's JSON into the activity's
 * currentCategory, then calls deleteCategory.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

import tree.TreeNode;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

// Inner listener for delete confirmation dialog
class ClassArchivesDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ClassArchivesDeleteClickListener parent;
    final int position;

    ClassArchivesDeleteConfirmListener(ClassArchivesDeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored position indexes the tree's visible nodes as they stand when the confirm
        // button is pressed, not when the item was tapped.
        String json = ((TreeNode) parent.handler.activity.treeListView.getTa().getVisibleNodes().get(position)).getJson();
        try {
            parent.handler.activity.currentCategory = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure is only printed, so deleteCategory still runs with whatever
        // currentCategory held before.
        parent.handler.activity.deleteCategory();
    }
}

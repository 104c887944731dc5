/*
 * Turns a category reply, delivered as msg.obj, into the activity's tree view. A bare JSONArray
 * builds a new TreeListView with the plain item listener, while a JSONObject takes its dataList
 * array and builds the tree with the edit listener only on the first load, rebuilding the existing
 * tree's nodes on later loads. In every branch categoryArray is set before buildCategoryTree is
 * called, and long presses get the delete listener.
 */
package com.elnetor.ui;

import android.os.Handler;
import android.os.Message;

import com.elnetor.widget.TreeListView;

import zt.org.json.JSONArray;
import zt.org.json.JSONObject;

/**
 * Builds or refreshes the category tree from a loaded response
 */
class ClassArchivesTreeHandler extends Handler {
    final GClassArchivesActivity activity;

    ClassArchivesTreeHandler(GClassArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof JSONArray) {
            activity.categoryArray = (JSONArray) msg.obj;
            // tree list view
            activity.treeListView = new TreeListView(activity.context, activity.buildCategoryTree());
            activity.treeContainer.addView(activity.treeListView);
            activity.treeListView.setOnItemClickListener(new ClassArchivesItemClickListener(this));
            // A long press asks to delete, as on the object reply's tree below.
            activity.treeListView.setOnItemLongClickListener(new ClassArchivesLongClickListener(this));
        } else if (msg.obj instanceof JSONObject) {
            JSONObject json = (JSONObject) msg.obj;
            // optJSONArray gives null when dataList is missing or not an array, and that null is
            // stored as categoryArray.
            activity.categoryArray = json.optJSONArray("dataList");
            // A null treeListView marks the first load in this branch; later object replies reuse
            // the same view, so the container keeps a single tree.
            if (activity.treeListView == null) {
                // tree list view
                activity.treeListView = new TreeListView(activity.context, activity.buildCategoryTree());
                activity.treeContainer.addView(activity.treeListView);
                activity.treeListView.setOnItemClickListener(new ClassArchivesEditClickListener(this));
                activity.treeListView.setOnItemLongClickListener(new ClassArchivesLongClickListener(this));
            } else {
                // The existing view is reinitialised from a fresh root and its adapter notified,
                // so the view and its listeners stay attached.
                activity.treeListView.initNode(
                        activity.context,
                        activity.treeListView.initNodRoot(activity.buildCategoryTree()),
                        true,
                        -1, -1, 1
                );
                activity.treeListView.getTa().notifyDataSetChanged();
            }
        }
    }
}

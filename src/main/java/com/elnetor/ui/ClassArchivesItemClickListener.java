/*
 * Unlike ClassArchivesEditClickListener, it has no double-click guard and opens no dialog; a tap
 * only reads the node's JSON and acts on it at once.
 */
package com.elnetor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tree.TreeNode;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

/**
 * Tree item click listener: returns the item when picking for a new product,
 * otherwise remembers it as the current category
 */
class ClassArchivesItemClickListener implements AdapterView.OnItemClickListener {
    final ClassArchivesTreeHandler handler;

    ClassArchivesItemClickListener(ClassArchivesTreeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String json = ((TreeNode) handler.activity.treeListView.getTa().getVisibleNodes().get(position)).getJson();
        // getBooleanExtra defaults to false, so a launch without the goodsNew extra takes the else
        // branch.
        if (handler.activity.intent.getBooleanExtra("goodsNew", false)) {
            // The node JSON goes back as the dataListItem string with result code 1, and the
            // activity then finishes.
            Intent intent = new Intent();
            intent.putExtra("dataListItem", json);
            handler.activity.setResult(1, intent);
            handler.activity.finish();
        } else {
            try {
                // The JSONObject is built before assignment, so on a parse failure the trace is
                // printed and currentCategory keeps its earlier value.
                handler.activity.currentCategory = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

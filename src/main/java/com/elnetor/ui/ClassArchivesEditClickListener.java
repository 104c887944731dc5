/*
 * Tap handler for the category tree that either returns the tapped entry to the calling screen or
 * opens a dialog to rename it. With the goodsNew extra set it finishes the activity, sending back
 * the node's JSON; otherwise it sets currentCategory, builds an EditText prefilled with
 * categoryName, and shows a dialog whose confirm button calls saveCategory and whose cancel button
 * dismisses it.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elnetor.util.Button_Utils;

import tree.TreeNode;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

class ClassArchivesEditClickListener implements AdapterView.OnItemClickListener {
    final ClassArchivesTreeHandler handler;

    ClassArchivesEditClickListener(ClassArchivesTreeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that isFastDoubleClick flags are dropped entirely, with no dialog and no result.
        if (!Button_Utils.isFastDoubleClick()) {
            String json = ((TreeNode) handler.activity.treeListView.getTa().getVisibleNodes().get(position)).getJson();
            if (handler.activity.intent.getBooleanExtra("goodsNew", false)) {
                Intent intent = new Intent();
                intent.putExtra("dataListItem", json);
                handler.activity.setResult(1, intent);
                handler.activity.finish();
            } else {
                try {
                    handler.activity.currentCategory = new JSONObject(json);
                    // A new EditText is created on every tap and kept on the activity rather than
                    // locally, and the dialog is kept as addDialog, which
                    // ClassArchivesDismissRunnable closes after a successful reply.
                    handler.activity.categoryNameInput = new EditText(handler.activity.context);
                    handler.activity.categoryNameInput.setText(handler.activity.currentCategory.optString("categoryName"));
                    // Non-cancelable, so back presses and taps outside do not close it; it closes
                    // only through its buttons or addDialog.dismiss().
                    handler.activity.addDialog = new AlertDialog.Builder(handler.activity.context)
                            .setCancelable(false)
                            .setTitle("商品分类")
                            .setView(handler.activity.categoryNameInput)
                            .setPositiveButton("确定", new CategoryEditConfirmListener(this))
                            .setNegativeButton("取消", new DismissDialogListener(this))
                            .show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Sends a tap on a tree row's button to TreeAdapter.toggleNode for the position fixed when the row
 * was bound, after writing a debug log line.
 */
package com.elnetor.adapter;

import android.util.Log;
import android.view.View;

class TreeItemClickListener implements View.OnClickListener {
    final TreeAdapter adapter;
    private int  position;

    TreeItemClickListener(TreeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.d("print", "被点击");
        adapter.toggleNode(position);
    }

}

/*
 * Opens the goods maintenance screen in update mode for the tapped row. It passes the row's id and
 * its full JSON as extras and waits for a result with request code 1.
 */
package com.elnetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnetor.ui.commodity_archives.GoodsMaintainActivity;
import com.elnetor.util.Button_Utils;

class GoodsEditClickListener implements View.OnClickListener {
    final GoodsArchivesAdapter adapter;
    private int position;

    GoodsEditClickListener(GoodsArchivesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignored when Button_Utils flags a fast repeat tap, so each real tap starts one screen.
        if (!Button_Utils.isFastDoubleClick()) {
            // The intent is stored on the adapter and replaces any earlier one.
            adapter.intent = new Intent();
            adapter.intent.setClass(adapter.context, GoodsMaintainActivity.class);
            adapter.intent.putExtra("databool", "databoolUpdate");
            adapter.intent.putExtra("id", adapter.data.optJSONObject(position).optInt("id"));
            adapter.intent.putExtra("dataListItem", adapter.data.optJSONObject(position).toString());
            ((Activity) adapter.context).startActivityForResult(adapter.intent, 1);
        }
    }
}

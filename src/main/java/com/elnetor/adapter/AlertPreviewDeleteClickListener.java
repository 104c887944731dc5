/*
 * Handles a tap on a row's delete button in the alert preview list by opening a confirmation
 * dialog. The removal itself runs in AlertPreviewDeleteConfirmListener, which reads this
 * listener's adapter and position back.
 */
package com.elnetor.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.elnetor.util.Button_Utils;

class AlertPreviewDeleteClickListener implements View.OnClickListener {
    final HomeFragment_alertpreview_listivewAdapter adapter;
    /**
     * Row index fixed when the listener is created; the confirm listener uses it to pick the key
     * at that index.
     */
    int                  position;

    AlertPreviewDeleteClickListener(HomeFragment_alertpreview_listivewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps that Button_Utils judges too close to the previous one are ignored, so a double tap
        // opens only one dialog.
        if (!Button_Utils.isFastDoubleClick()) {
            new AlertDialog.Builder(adapter.context)
                    .setTitle("确认")
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定",
                            new AlertPreviewDeleteConfirmListener(this))
                    .setNegativeButton("否", null).show();
        }
    }

}

/*
 * Closes the cart preview dialog so shopping can continue. It also clears the fragment's preview
 * adapter field, which ClearCartClickListener reads.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;

import com.elnetor.util.Button_Utils;

class ContinueClickListener implements View.OnClickListener {

    final PreviewClickListener previewListener;
    final AlertDialog dialog;

    ContinueClickListener(PreviewClickListener previewListener, AlertDialog dialog) {
        this.previewListener = previewListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Fast repeated taps are ignored, so the dialog is dismissed only once.
        if (!Button_Utils.isFastDoubleClick()) {
            dialog.dismiss();
            previewListener.fragment.homeFragment_alertpreview_listivewAdapter = null;
        }
    }

}

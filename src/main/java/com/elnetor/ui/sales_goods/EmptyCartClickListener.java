/*
 * Handles the Empty button in the cart preview dialog by calling the fragment's itemEmpty with
 * that dialog. It keeps no state beyond its two references.
 */
package com.elnetor.ui.sales_goods;

import android.app.AlertDialog;
import android.view.View;

class EmptyCartClickListener implements View.OnClickListener {

    final PreviewClickListener previewListener;
    final AlertDialog dialog;

    EmptyCartClickListener(PreviewClickListener previewListener, AlertDialog dialog) {
        this.previewListener = previewListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        previewListener.fragment.itemEmpty(dialog);
    }

}

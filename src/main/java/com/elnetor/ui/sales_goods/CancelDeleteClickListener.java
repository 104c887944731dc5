/*
 * Closes the delete-goods confirmation dialog without changing the cart. GoodsButtonClickListener
 * wires it to that dialog's Sign_Out button.
 */
package com.elnetor.ui.sales_goods;

import android.app.Dialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {

    final GoodsButtonClickListener buttonListener;
    final Dialog dialog;

    CancelDeleteClickListener(GoodsButtonClickListener buttonListener, Dialog dialog) {
        this.buttonListener = buttonListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is dismissed. Cart totals, the item count and map_code stay as they
        // were.
        dialog.dismiss();
    }

}

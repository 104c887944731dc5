/*
 * Button handler for the notice that a return is not supported. It does nothing, so tapping the
 * button just closes the dialog.
 */
package com.elnetor.adapter;

import android.content.DialogInterface;

class ReturnGoodsCancelListener implements DialogInterface.OnClickListener {
    final ReturnGoodsClickListener parent;

    ReturnGoodsCancelListener(ReturnGoodsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

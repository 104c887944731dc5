/*
 * Key listener for the delete-goods dialog. It always returns false, so no key, including BACK, is
 * consumed here. Because the dialog is set non-cancelable, BACK does not close it.
 */
package com.elnetor.ui.sales_goods;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeleteDialogKeyListener implements DialogInterface.OnKeyListener {

    final GoodsButtonClickListener buttonListener;

    DeleteDialogKeyListener(GoodsButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {//按下的如果是BACK，同时没有重复
        }
        return false;
    }

}

/*
 * Dialog click listener with an empty onClick, so a button using it does nothing beyond the
 * dialog's default handling.
 */
package com.elnetor.ui.sales_goods;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final HomeFragment fragment;

    NoOpDialogClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}

/*
 * Dialog button listener whose onClick has an empty body, so a button wired to it adds nothing
 * beyond the dialog's own behaviour.
 */
package com.elnetor.ui.sales_goods;

import android.content.DialogInterface;

class NoOpDialogButtonListener implements DialogInterface.OnClickListener {

    final HomeFragment fragment;

    NoOpDialogButtonListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}

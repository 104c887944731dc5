/*
 * Dialog button handler that dismisses the dialog and sets the given button's text to the fixed
 * label meaning long term. It changes no item map.
 */
package com.sh.yunrich.huishua.adapter;

import android.content.DialogInterface;
import android.widget.Button;

class LongTermDateListener implements DialogInterface.OnClickListener {
    final PingAnListViewAdapter adapter;
    final Button longTermButton;

    LongTermDateListener(PingAnListViewAdapter adapter, Button longTermButton) {
        this.adapter = adapter;
        this.longTermButton = longTermButton;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.longTermButton.setText("长期");
    }
}

/*
 * Handles the Confirm button of the print-disabled notice. It opens PrintSetActivity from the
 * choice screen's context, reached through the PrintClickListener, so the user can turn printing
 * on, then dismisses the dialog. Nothing is printed here; the user must tap print again.
 */
package com.elnetor.ui.electronic;

import android.content.Intent;
import android.view.View;

import com.sh.yunrich.huishua.ui.PrintSetActivity;
import com.elnetor.widget.MyDialog;

class PrintSetListener implements View.OnClickListener {

    private final PrintClickListener printClickListener;
    private final MyDialog dialog;

    PrintSetListener(PrintClickListener printClickListener, MyDialog dialog) {
        this.printClickListener = printClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(printClickListener.activity.context, PrintSetActivity.class);
        printClickListener.activity.startActivity(intent);
        dialog.noticeDialog.dismiss();
    }
}

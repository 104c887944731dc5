/*
 * Dismisses the print-disabled notice built by PrintClickListener when its Sign_Out button is
 * tapped. Printing stays off and the choice screen stays open.
 */
package com.elnetor.ui.electronic;

import android.view.View;

import com.elnetor.widget.MyDialog;

class PrintDialogDismissListener implements View.OnClickListener {
    private final PrintClickListener printClickListener;
    private final MyDialog dialog;

    PrintDialogDismissListener(PrintClickListener printClickListener, MyDialog dialog) {
        this.printClickListener = printClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.noticeDialog.dismiss();
    }
}

/*
 * Prints the receipt when the "print_check" preference is on, which is the default. It calls
 * Print3 when the package name matches the one checked and Print1 otherwise. When printing is off,
 * it shows a MyDialog asking the user to enable it; one button dismisses the dialog and the other
 * opens PrintSetActivity.
 */
package com.elnetor.ui.electronic;

import android.view.View;

import com.elnetor.widget.MyDialog;

class PrintClickListener implements View.OnClickListener {

    /**
     * Package-visible, so PrintSetListener can reach the activity's context through this listener.
     */
    final ElectronicChoiceActivity activity;

    PrintClickListener(ElectronicChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.userPrefs.getBoolean("print_check", true)) {
            if ("com.sh.yunrich.huifu".equals(activity.getPackageName())) {
                activity.printer.Print3();
            } else {
                activity.printer.Print1();
            }
        } else {
            final MyDialog dialog = new MyDialog(activity.context);
            dialog.alert_text4();
            dialog.msg.setText("请在设置界面中启用打印功能！");
            dialog.DialogShow();
            dialog.Sign_Out.setOnClickListener(new PrintDialogDismissListener(this, dialog));
            dialog.Confirm.setOnClickListener(new PrintSetListener(this, dialog));
        }
    }
}

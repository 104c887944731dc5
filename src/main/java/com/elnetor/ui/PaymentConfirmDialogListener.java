/*
 * Positive-button handler that calls returnToPrevious on the payment activity; it does not use the
 * dialog or the button index.
 */
package com.elnetor.ui;

import android.content.DialogInterface;

/**
 * 对话框确定按钮监听器
 */
class PaymentConfirmDialogListener implements DialogInterface.OnClickListener {
    final PaymentInformationActivity activity;

    PaymentConfirmDialogListener(PaymentInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.returnToPrevious();
    }
}

/*
 * Closes the phone-number screen when the "退出" button of the SMS failure dialog built by
 * SmsResultRunnable is pressed. It reaches the screen through the runnable's activity field.
 */
package com.elnetor.ui.electronic;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    private final SmsResultRunnable runnable;

    FinishDialogListener(SmsResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        runnable.activity.finish();
    }
}

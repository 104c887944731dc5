package com.elnetor.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that returns true for every key, so the dialog treats all key presses, back
 * included, as consumed. The back-key test does not change the result.
 */
class PaymentKeyListener implements DialogInterface.OnKeyListener {
    final PaymentInformationActivity activity;

    PaymentKeyListener(PaymentInformationActivity fa) {
        activity = fa;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return true;
        }
    }
}

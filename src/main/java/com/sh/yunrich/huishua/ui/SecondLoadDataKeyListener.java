package com.sh.yunrich.huishua.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Blocks back-key release events so the dialog stays open.
 */
class SecondLoadDataKeyListener implements DialogInterface.OnKeyListener {
    final SecondLoadDataAct activity;

    SecondLoadDataKeyListener(SecondLoadDataAct activity) {
        this.activity = activity;
    }

    // Consumes the release of the back key so the dialog cannot be cancelled
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is back and action 1 is release; only that pair is consumed.
        return (keyCode == 4) && (event.getAction() == 1);
    }
}

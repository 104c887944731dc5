/*
 * Dismisses the given popup when a touch is reported outside it, and marks only that touch as
 * consumed so all other touches pass through.
 */
package com.sh.yunrich.huishua.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class DismissOnTouchListener implements View.OnTouchListener {
    final PopupWindow popupWindow;

    DismissOnTouchListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        // The value 4 is MotionEvent.ACTION_OUTSIDE, which the framework sends for touches outside
        // the popup's window.
        if (event.getAction() == 4) {
            this.popupWindow.dismiss();
            handled = true;
        }
        return handled;
    }
}

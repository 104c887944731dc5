/*
 * Button listener for the delivery error dialog. onClick does nothing, so pressing the button only
 * lets the dialog close.
 */
package com.elnetor.ui.order_management;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final DeliveryResultRunnable parent;

    ErrorDialogClickListener(DeliveryResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

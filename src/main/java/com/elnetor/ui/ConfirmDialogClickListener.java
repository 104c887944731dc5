/*
 * Sign-out button handler of the change dialog shown after a successful sale. It calls
 * dismissAndReturn(true) on the activity, then closes the dialog's noticeDialog.
 */
package com.elnetor.ui;

import android.view.View;

import com.elnetor.widget.MyDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
	final PaymentMessageHandler outer;
	final MyDialog dialog;
	
	ConfirmDialogClickListener(PaymentMessageHandler outer, MyDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		outer.activity.dismissAndReturn(true);
		this.dialog.noticeDialog.dismiss();
	}
}

package com.sh.yunrich.huishua.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框: one dialog per owner, shown with a message while a request or a device step runs.
 */
public class MainFrameTask {
	private Context context;
	private ProgressDialog progressDialog;
	// true lets the user cancel the dialog with the back key
	private boolean cancelable = true;

	public MainFrameTask(Context context) {
		this.context = context;
	}

	public void setDialogCancel(boolean cancelable) {
		this.cancelable = cancelable;
		if (progressDialog != null) {
			progressDialog.setCancelable(cancelable);
		}
	}

	/**
	 * One dialog per owner: a call while it is showing only changes the message.
	 */
	public void startProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			// Outside touches never dismiss it; only the back key does, and only while cancelable.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Applied on every start, so a setDialogCancel made before the dialog existed still takes
		// effect.
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * true while the dialog is showing; false once it was stopped or cancelled by the user.
	 */
	public boolean getState() {
		return progressDialog != null && progressDialog.isShowing();
	}
}

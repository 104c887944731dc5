package com.elnetor.ui.employee_management;

import app.network.RequestCallback;

/**
 * Reply to a user delete; it is handled on the UI thread by DeleteResultTask.
 */
class UserListCallback implements RequestCallback {
	final EmployeeManagementActivity activity;

	UserListCallback(EmployeeManagementActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onRquestFinsh(Object response) {
		activity.runOnUiThread(new DeleteResultTask(this, response));
	}

	@Override
	public void onFailure(Object response) {
	}
}

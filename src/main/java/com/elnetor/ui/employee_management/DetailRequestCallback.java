/*
 * Network callback for the detail screen that posts each finished response to the UI thread as a
 * DetailNameUpdateTask, while failures are ignored.
 */
package com.elnetor.ui.employee_management;

import app.network.RequestCallback;

class DetailRequestCallback implements RequestCallback {
	final EmployeeManagementDetailActivity activity;

	DetailRequestCallback(EmployeeManagementDetailActivity outer)
	{
		this.activity = outer;
	}
	@Override
	public void onFailure(Object response) {
	}
	@Override
	public void onRquestFinsh(Object response) {
		 activity.runOnUiThread(new DetailNameUpdateTask(this,response));
	}
}

/*
 * Closes the download-progress dialog when its cancel button is pressed, without cancelling the
 * download request.
 */
package app.network;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ApiClient apiClient;
	CancelClickListener(ApiClient client) {
		this.apiClient = client;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

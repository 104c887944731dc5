/*
 * Closes the upgrade dialog when the user postpones the update, and does nothing else.
 */
package app.network;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final ApiClient apiClient;
	LaterClickListener(ApiClient client) {
		this.apiClient = client;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Starts the APK download when the upgrade dialog's download button is pressed, using the URL from
 * ApiClient.getBaseUrl() plus the download path.
 */
package app.network;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final ApiClient apiClient;
	DownloadClickListener(ApiClient client) {
		this.apiClient = client;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String mobileUrl = ApiClient.getBaseUrl() + "api/ZYAppUpgradeManager/download";
		apiClient.showUpdateProgress(mobileUrl);
	}
}

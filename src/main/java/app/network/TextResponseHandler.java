/*
 * Handles ApiClient.uploadFile. It passes the raw response as UTF-8 text to the RequestCallback on
 * success or failure and then hides the loading dialog. Upload progress goes through the same
 * onRquestFinsh method as an int percentage, so the callback receives an int during the upload and
 * a String at the end.
 */
package app.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

class TextResponseHandler extends AsyncHttpResponseHandler {
	final ApiClient apiClient;
	TextResponseHandler(ApiClient client) {
		this.apiClient = client;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		try {
			String response = responseBody != null ? new String(responseBody, "UTF-8") : "";
			apiClient.callback.onFailure(response);
			if (apiClient.showProgress) {
				if (apiClient.progressDialog != null)
					apiClient.progressDialog.dismissLoading();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Example: 250 of 1000 bytes gives 0.25 × 100 = 25.
		apiClient.callback.onRquestFinsh((int) ((bytesWritten * 1.0 / totalSize) * 100));
			
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = responseBody != null ? new String(responseBody, "UTF-8") : "";
			apiClient.callback.onRquestFinsh(response);
			if (apiClient.showProgress) {
				if (apiClient.progressDialog != null)
					apiClient.progressDialog.dismissLoading();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}

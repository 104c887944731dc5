/*
 * Handles responses to ApiClient.sendGet. It hides the loading dialog, parses a body starting with
 * '{' as an object or one starting with '[' as an array, and passes either to the RequestCallback.
 * An object with result "error" and errCode "noLogin" opens the login screen instead. Unlike
 * DeleteResponseHandler, any other body is ignored.
 */
package app.network;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elnetor.widget.MyToast;

import org.apache.http.Header;

import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

class RawResponseHandler extends AsyncHttpResponseHandler {
	final ApiClient apiClient;
	RawResponseHandler(ApiClient client) {
		this.apiClient = client;
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		// Every failure, whatever the status code, shows the same timeout message.
		MyToast.showToast(apiClient.context, "请求超时，客户与服务器连接失败!", 1);
		error.printStackTrace();
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The bytes are decoded with the platform default charset; a null body becomes "" and is
		// only logged.
		String response = responseBody == null ? "" : new String(responseBody);
		if (!response.equals("")) {
			try {
				if (apiClient.showProgress) {
					try {
						apiClient.progressDialog.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (response.charAt(0) == '{') {
					JSONObject result = new JSONObject(
							response);
					// 登录超时
					if (result.optString("result").trim().equals("error")
							&& result.optString("errCode").trim()
									.equals("noLogin")) {
						apiClient.gotoLogin();
						return;
					}
					apiClient.callback.onRquestFinsh(result);
				} else if (response.charAt(0) == '[') {
					JSONArray result = new JSONArray(response);
					apiClient.callback.onRquestFinsh(result);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON shows a toast, and the callback is not called.
				MyToast.showToast(apiClient.context, "数据请求异常", Toast.LENGTH_SHORT);
			}
		} else {
			Log.i("response", "请求错误");
		}
	}
}

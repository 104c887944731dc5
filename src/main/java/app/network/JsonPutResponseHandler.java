/*
 * Handles responses to ApiClient.sendPut through loopj's JsonHttpResponseHandler, which parses
 * with org.json. Every failure overload hides the loading dialog and shows a toast. A successful
 * object is re-parsed into the zt.org.json type, checked for the "noLogin" error, and then passed
 * to the RequestCallback.
 */
package app.network;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnetor.widget.MyToast;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import zt.org.json.JSONException;

class JsonPutResponseHandler extends JsonHttpResponseHandler {
	final ApiClient apiClient;
	JsonPutResponseHandler(ApiClient client) {
		this.apiClient = client;
	}

	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		// A 200 that still lands in this string overload carries a body that
		// JsonHttpResponseHandler could not parse as JSON, so the raw text is shown instead of the
		// connection message.
		if (statusCode == 200) {
			MyToast.showToast(apiClient.context, "，返回数据结果：" + responseString, 1);
		} else {
			MyToast.showToast(apiClient.context, "请求超时，客户与服务器连接失败!", 1);
		}
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		if (statusCode == 200) {
			MyToast.showToast(apiClient.context, "返回数据结果：" + errorResponse.toString(),
					1);
		} else {
			MyToast.showToast(apiClient.context, "请求超时，客户与服务器连接失败!", 1);
		}

	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		if (statusCode == 200) {
			MyToast.showToast(apiClient.context, "返回数据结果：" + errorResponse.toString(),
					1);
		} else {
			MyToast.showToast(apiClient.context, "请求超时，客户与服务器连接失败!", 1);
		}
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.toString() != null) {
			zt.org.json.JSONObject result = null;
			try {
				if (apiClient.showProgress) {
					try {
						apiClient.progressDialog.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Converts between the two JSON libraries by serializing the response and parsing
				// the text again.
				result = new zt.org.json.JSONObject(response.toString());
				if (result.optString("result").trim().equals("error")
						&& result.optString("errCode").trim().equals("noLogin")) {
					apiClient.gotoLogin();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(apiClient.context, "数据请求异常！", Toast.LENGTH_LONG).show();
			}
			// Also reached after a parse failure, in which case the callback receives null.
			apiClient.callback.onRquestFinsh(result);
			Log.i("response", response.toString());
		} else {
			Log.i("response", "请求错误");
		}

	}
}

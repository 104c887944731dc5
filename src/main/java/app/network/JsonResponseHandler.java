/*
 * Handles responses to ApiClient.sendJson. On success it may first save one cookie value from the
 * Set-Cookie headers into the shared ApiClient.cookies list. It then hides the loading dialog,
 * re-parses the response into the zt.org.json type, redirects to login on a "noLogin" error, and
 * otherwise passes the object to the RequestCallback. Each failure overload hides the dialog, and
 * the object overload also reports the failure to the callback.
 */
package app.network;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnetor.widget.MyToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import zt.org.json.JSONException;

class JsonResponseHandler extends JsonHttpResponseHandler {
	final ApiClient apiClient;
	JsonResponseHandler(ApiClient client) {
		this.apiClient = client;
	}

	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		// A 200 status in this overload means the body arrived but was not JSON, so the raw text
		// is shown.
		if (statusCode == 200) {
			MyToast.showToast(apiClient.context, "返回数据结果："
					+ responseString.toString(), 1);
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
			MyToast.showToast(apiClient.context, "返回数据结果："
					+ errorResponse.toString(), 1);
		} else {
			MyToast.showToast(apiClient.context, "请求超时，客户与服务器连接失败!", 1);
		}

	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The callback hears about the failure before the dialog is hidden; a toast appears only
		// for status 200, and other statuses show nothing here.
		apiClient.callback.onFailure(errorResponse);

		if (apiClient.showProgress) {
			if (apiClient.progressDialog != null)
				apiClient.progressDialog.dismissLoading();
		}

		if (statusCode == 200) {
			MyToast.showToast(apiClient.context, "返回数据结果：" + statusCode, 1);
		}

	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (response.toString() != null) {
			// A null cookieName (from the short sendJson overload) skips cookie capture entirely.
			if (ApiClient.cookieName != null) { // 保存指定cookie的值
				String cookie = null;
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					if (header.getName().equals("Set-Cookie")) {
						// For cookieName "SID" and a header "SID=abc123; Path=/", group 1 is
						// "abc123"; the value must be followed by ';' to match, and the name is
						// used as a regex without quoting.
						String pattern = ApiClient.cookieName
								+ "=(.*?);";
						Pattern r = Pattern.compile(pattern,
								Pattern.CASE_INSENSITIVE);
						Matcher matcher = r.matcher(header.getValue());
						// When several Set-Cookie headers match, the last one wins.
						if (matcher.find()) {
							cookie = matcher.group(1);
						}
					}
				}
				if (cookie != null) {
					try {
						// Clearing first keeps at most one stored cookie, which is the one that
						// ApiClient places in later Cookie headers.
						ApiClient.cookies.clear();
						ApiClient.cookies.add(new zt.org.json.JSONObject()
								.put("name", ApiClient.cookieName).put("id",
								cookie));
					} catch (zt.org.json.JSONException e) {
						e.printStackTrace();
					}
				}

			}
			zt.org.json.JSONObject result;
			try {
				if (apiClient.showProgress) {
					try {
						apiClient.progressDialog.dismissLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				result = new zt.org.json.JSONObject(
						response.toString());
				if (result.optString("result").trim().equals("error")
						&& result.optString("errCode").trim().equals("noLogin")) {
					apiClient.gotoLogin();
					return;
				}
			} catch (JSONException e) {
				// A response that cannot be re-parsed shows a toast and returns without calling
				// the callback.
				MyToast.showToast(apiClient.context, "数据请求异常！", Toast.LENGTH_SHORT);
				return;
			}
			apiClient.callback.onRquestFinsh(result);

		} else {
			Log.i("response", "请求错误");
		}
	}
}

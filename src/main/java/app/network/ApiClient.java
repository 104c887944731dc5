/*
 * Sends asynchronous HTTP requests (JSON POST, GET, DELETE, JSON PUT and upload) to a server
 * address read from the "userInfo" preferences, and runs the in-app upgrade flow. Each send method
 * builds a fresh AsyncHttpClient, adds a Cookie header, may show a LoadingDialog, and passes a
 * handler object that holds this ApiClient; that handler later hides the dialog and hands the
 * parsed result to the RequestCallback. serverAddress, cookies and cookieName are static, so all
 * instances share them, and the most recent context constructor decides the host for every
 * instance. The upgrade path runs showVersionUpdate, DownloadClickListener, showUpdateProgress,
 * downloadApk, ApkDownloadHandler and installApk in that order.
 */
package app.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.LoginAct;
import com.elnetor.widget.MyToast;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zt.org.json.JSONObject;

public class ApiClient extends AsyncHttpClient {
	Context context;
	RequestCallback callback;
	/**
	 * Timeout in milliseconds, read only by sendJson; the other request methods set their own
	 * 20000 ms.
	 */
	public int timeout = 65000;
	private String urlPrefix = "http://";
	/**
	 * Only element 0 is read for the Cookie header; JsonResponseHandler replaces the contents with
	 * a single {name, id} object, and DeleteResponseHandler swaps in an empty list.
	 */
	public static List<JSONObject> cookies = new ArrayList<JSONObject>();
	/**
	 * Static and shared: written by the context constructors, empty when the stored host list
	 * cannot be parsed.
	 */
	public static String serverAddress = "";
	public Boolean showProgress = true;// 是否显示loadingDialog
	public Boolean enabled = true;
	protected LoadingDialog progressDialog;
	/**
	 * Static: every send call writes it (null from the short overloads), and JsonResponseHandler
	 * reads whatever value is current when a response arrives to decide which Set-Cookie value to
	 * keep.
	 */
	static String cookieName;// 接收cookie的名字
	/**
	 * downloadDialog and progressBar are created in showUpdateProgress; ApkDownloadHandler
	 * dismisses the dialog and writes progress to the bar, so both must exist before a download
	 * reports back.
	 */
	Dialog downloadDialog;
	private Dialog upgradeDialog;
	ProgressBar progressBar;
	/**
	 * Opened in the context constructors; sendJson and sendGet read the stored session id from it.
	 */
	private SharedPreferences prefs;

	public ApiClient() {

	}

	/**
	 * Parses the "meshwork_ips" JSON (default "{}") and picks a key from the "whichID" int: 0
	 * gives meshwork_ip1, 1 gives meshwork_ip2, and any other value (for example 5) gives
	 * meshwork_ip3.
	 */
	public ApiClient(Context a) {
		this.context = a;
		prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String ips = prefs.getString("meshwork_ips", "{}");
		try {
			JSONObject confighosts = new JSONObject(ips);
			String key = "meshwork_ip";
			switch (prefs.getInt("whichID", 0)) {
			case 0:
				key += 1;
				break;
			case 1:
				key += 2;
				break;
			default:
				key += 3;
				break;
			}
			serverAddress = confighosts == null ? "" : confighosts
					.optString(key);
		} catch (Exception e) {
			// A malformed stored value lands here, leaving the shared address empty so that later
			// send calls skip the request.
			serverAddress = "";
			e.printStackTrace();
		}
	}

	/**
	 * Same host lookup as the one-argument constructor, and also stores the callback that every
	 * response handler calls.
	 */
	public ApiClient(Context a, RequestCallback callback) {
		this.context = a;
		this.callback = callback;
		prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String ips = prefs.getString("meshwork_ips", "{}");
		try {
			JSONObject confighosts = new JSONObject(ips);
			String key = "meshwork_ip";
			switch (prefs.getInt("whichID", 0)) {
			case 0:
				key += 1;
				break;
			case 1:
				key += 2;
				break;
			default:
				key += 3;
				break;
			}
			serverAddress = confighosts == null ? "" : confighosts
					.optString(key);
		} catch (Exception e) {
			serverAddress = "";
			e.printStackTrace();
		}
	}

	public static String getBaseUrl() {
		String baseUrl = serverAddress;
		if (!baseUrl.startsWith("http://")
				&& !baseUrl.startsWith("https://")) {
			baseUrl = "http://" + baseUrl;
		}
		if (!baseUrl.endsWith("/")) {
			baseUrl += "/";
		}
		return baseUrl;
	}

	// 登录超时显示登录界面
	final void gotoLogin() {
		MyToast.showToast(context, "登录超时，请重新登录！", 1);
		Intent intent = new Intent(context, LoginAct.class);
		// NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the existing
		// activity stack so Back cannot return to the expired session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	// 显示下载软件进度
	final void showUpdateProgress(String Url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		// Kept in a field because ApkDownloadHandler.onProgress writes the download percentage
		// into this bar.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		downloadDialog = builder.create();
		downloadDialog.show();
		try {
			// The download starts as soon as the dialog is on screen; an exception from
			// downloadApk is only logged and leaves the dialog open.
			downloadApk(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void installApk(String filePath) {
		File file = new File(filePath);
		// A missing file (for example, when writing the download failed) returns silently.
		if (!file.exists())
			return;
		// An archive that fails the package and signature comparison is deleted and reported as a
		// failed download instead of being installed.
		if (!isSignedLikeThisApp(filePath)) {
			file.delete();
			MyToast.showToast(context, "下载失败！", 0);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	private boolean isSignedLikeThisApp(String filePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			// An unreadable archive, or one that carries no signatures, counts as a mismatch.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0)
				return false;
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// The result is true only when the archive declares this app's package name and its
			// signature array equals the installed app's array element by element, in the same
			// order.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public AsyncHttpClient sendJson(String url, JSONObject params) {
		// Passes a null cookie name, so JsonResponseHandler saves no Set-Cookie value for this
		// request.
		return sendJson(url, params, null);
	}

	// add http head
	public AsyncHttpClient sendJson(String url, JSONObject params,
			String cookieName) {
		AsyncHttpClient client = null;
		// An empty address shows a toast and returns null without sending anything.
		if (serverAddress.length() <= 0) {
			MyToast.showToast(context, "请检查当前选择IP是否为空！", 1);
		} else if (!serverAddress.equals("")) {
			urlPrefix = "http://" + serverAddress;
			if (showProgress) {
				try {
					progressDialog = new LoadingDialog(context);
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ApiClient.cookieName = cookieName;
			client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(timeout);
			StringEntity se;
			try {
				se = new StringEntity(params.toString(), "UTF-8");
				// Sends the captured cookie as name=id (for example {name:"SID", id:"abc"} gives
				// "SID=abc"); with none captured, it falls back to JSESSIONID with the stored
				// session id.
				if (cookies.size() > 0)
					client.addHeader("Cookie", cookies.get(0).optString("name")
							+ "=" + cookies.get(0).optString("id"));
				else
					client.addHeader(
							"Cookie",
							"JSESSIONID="
									+ prefs.getString("HuiShua_sessionId", ""));
				// Only spaces are escaped; any other character in the path is sent as given.
				url = url.replace(" ", "%20");
				client.setEnableRedirects(true);
				client.post(context, urlPrefix + url, se,
						"application/json;charset=UTF-8;",
						new JsonResponseHandler(this));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Returns the client the request was posted on, or null when no request was sent.
		return client;
	}

	public JSONObject sendGet(String url, RequestParams params) {
		return sendGet(url, params, null);
	}

	public JSONObject sendGet(String url, RequestParams params,
			String cookieName) {
		// With an empty address nothing is sent; the method always returns null, and any result
		// reaches the caller through RawResponseHandler and the callback.
		if (!serverAddress.equals("")) {
			urlPrefix = "http://" + serverAddress;
			if (showProgress) {
				try {
					progressDialog = new LoadingDialog(context);
					progressDialog.show();
				} catch (Exception e) {

				}
			}
			ApiClient.cookieName = cookieName;
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(20000);
			if (cookies.size() > 0)
				client.addHeader("Cookie", cookies.get(0).optString("name")
						+ "=" + cookies.get(0).optString("id"));
			else
				client.addHeader("Cookie",
						"JSESSIONID=" + prefs.getString("HuiShua_sessionId", ""));
			client.setEnableRedirects(true);
			client.get(urlPrefix + url, params, new RawResponseHandler(this));
		}
		return null;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	// 显示版本更新界面，点击下载按钮开始下载更新包
	public void showVersionUpdate(String versionMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(versionMessage);
		// The download button hands off to DownloadClickListener; the later button only closes the
		// dialog.
		builder.setPositiveButton("下载", new DownloadClickListener(this));
		builder.setNegativeButton("以后再说", new LaterClickListener(this));
		upgradeDialog = builder.create();
		upgradeDialog.show();
	}

	/**
	 * The URL is used as given, without the serverAddress prefix, and the result comes back
	 * through TextResponseHandler as text plus progress percentages.
	 */
	public void uploadFile(String url, RequestParams params, File file) {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(20000);
		// Unlike sendJson and sendGet, there is no JSESSIONID fallback here: with no captured
		// cookie, no Cookie header is sent.
		if (cookies.size() > 0)
			client.addHeader("Cookie", cookies.get(0).optString("name") + "="
					+ cookies.get(0).optString("id"));
		if (showProgress) {
			try {
				progressDialog = new LoadingDialog(context);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		client.setEnableRedirects(true);
		client.post(url, params, new TextResponseHandler(this));
	}

	public JSONObject sendDelete(String url, RequestParams params) {
		return sendDelete(url, params, null);
	}

	// add http head
	public JSONObject sendDelete(String url, RequestParams params,
			String cookieName) {
		// With an empty address nothing is sent, and the method always returns null; results come
		// through DeleteResponseHandler.
		if (!serverAddress.equals("")) {
			urlPrefix = "http://" + serverAddress;
			if (showProgress) {
				try {
					progressDialog = new LoadingDialog(context);
					progressDialog.show();
				} catch (Exception e) {

				}
			}
			ApiClient.cookieName = cookieName;
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(20000);
			if (cookies.size() > 0)
				client.addHeader("Cookie", cookies.get(0).optString("name")
						+ "=" + cookies.get(0).optString("id"));
			client.setEnableRedirects(true);
			// An empty header array is passed, so the Cookie header added above is the only extra
			// header.
			client.delete(context, urlPrefix + url, new Header[] {}, params,
					new DeleteResponseHandler(this));
		}
		return null;
	}

	public JSONObject sendPut(String path, JSONObject params) {
		return sendPut(path, params, null);
	}

	public JSONObject sendPut(String url, JSONObject params,
			String cookieName) {
		// Serializes params as a UTF-8 JSON body; the method returns null either way, and results
		// arrive through JsonPutResponseHandler.
		if (!serverAddress.equals("")) {
			urlPrefix = "http://" + serverAddress;
			if (showProgress) {
				try {
					progressDialog = new LoadingDialog(context);
					progressDialog.show();
				} catch (Exception e) {

				}
			}
			ApiClient.cookieName = cookieName;
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(20000);
			StringEntity se;
			try {
				se = new StringEntity(params.toString(), "UTF-8");
				if (cookies.size() > 0)
					client.addHeader("Cookie", cookies.get(0).optString("name")
							+ "=" + cookies.get(0).optString("id"));
				client.setEnableRedirects(true);
				client.put(context, urlPrefix + url, se,
						"application/json;charset=UTF-8;",
						new JsonPutResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public void downloadApk(String downloadUrl) throws UnsupportedEncodingException {
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(20000);
		if (cookies.size() > 0)
			client.addHeader("Cookie", cookies.get(0).optString("name") + "="
					+ cookies.get(0).optString("id"));
		// BinaryHttpResponseHandler accepts only these content types; a response of any other type
		// goes to its onFailure.
		String[] allowedTypes = new String[] { "application/vnd.android.package-archive" };
		JSONObject installation = new JSONObject();
		// The request body tells the server the client type and this app's package name.
		installation.put("type", "phone");
		installation.put("packageName", context.getPackageName());
		StringEntity params = new StringEntity(installation.toString());
		client.setEnableRedirects(true);
		client.post(context, downloadUrl, params,
				"application/json;charset=UTF-8;", new ApkDownloadHandler(this,
						allowedTypes));
	}
}

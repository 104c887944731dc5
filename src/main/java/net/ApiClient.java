/*
 * Sends requests to SiteConfig.mtpUrl plus a server-relative path through xUtils HttpUtils, and
 * also runs the login call. Every method except postSigned goes through send. send adds a
 * JSESSIONID cookie read from the "userInfo" preferences and marks any body as UTF-8 JSON.
 * postSigned builds its own form request with a signature and no cookie. fetchServerDate posts the
 * login body through send. On a good reply it stores the session and posts message 536 to the
 * caller's Handler; every failure posts 537 with a text reason.
 */
package net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.elnetor.ui.PaymentInformationActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.JsonParser;

import config.SiteConfig;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Requests to the server at SiteConfig.mtpUrl (paths are server-relative) through xUtils HttpUtils,
 * with the session cookie JSESSIONID = pref HuiShua_sessionId.
 */
public class ApiClient {

    /** Login; the session ends with GET /api/Auth/signOut_ (DialogUtils.logout). */
    static final String LOGIN_PATH = "/api/Auth/signIn_";

    /**
     * Timeout in milliseconds, given to each new HttpUtils created here.
     */
    private static final int TIMEOUT = 30000;

    /**
     * postEntityQuiet, postEntity and post all do the same thing: a POST through send with the
     * session cookie and a JSON content type on the entity.
     */
    public static HttpHandler<String> postEntityQuiet(Context context, String path, StringEntity entity,
            RequestCallBack<String> callBack) {
        return send(context, HttpMethod.POST, path, entity, callBack);
    }

    public static HttpHandler<String> postEntity(Context context, String path, StringEntity entity,
            RequestCallBack<String> callBack) {
        return send(context, HttpMethod.POST, path, entity, callBack);
    }

    public static HttpHandler<String> post(Context context, String path, StringEntity entity,
            RequestCallBack<String> callBack) {
        return send(context, HttpMethod.POST, path, entity, callBack);
    }

    /**
     * A GET has no body, so send adds only the cookie header.
     */
    public static HttpHandler<String> getRequest(Context context, String path, RequestCallBack<String> callBack) {
        return send(context, HttpMethod.GET, path, null, callBack);
    }

    /**
     * Posts jsonStr=&lt;json&gt;&amp;macStr=&lt;CommonUtils.buildSignature(json)&gt; as a form; no session.
     */
    public static HttpHandler<String> postSigned(String json, String path, RequestCallBack<String> callBack) {
        // Unlike send, this adds no Cookie header. The mac is computed over the same json string
        // that is sent as jsonStr.
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonStr", json);
        params.addBodyParameter("macStr", CommonUtils.buildSignature(json));
        return new HttpUtils(TIMEOUT).send(HttpMethod.POST, SiteConfig.mtpUrl + path, params, callBack);
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Logs in with the given object (account, password, ...) posted as JSON. A reply with RESP "000"
     * carries sessionID and value; the session is stored as PaymentInformationActivity stores it,
     * then message 536 gets the reply. Otherwise message 537 gets the reason.
     */
    public static void fetchServerDate(final Context context, final Handler handler, final JSONObject loginParams) {
        // Encoding errors are reported as message 537, like a failed login, so the caller handles
        // only one failure path.
        StringEntity entity;
        try {
            entity = new StringEntity(loginParams.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            handler.obtainMessage(537, e.toString()).sendToTarget();
            return;
        }
        send(context, HttpMethod.POST, LOGIN_PATH, entity, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null parse result is treated as a plain login failure.
                JSONObject reply = JsonParser.parseJsonObject(responseInfo.result);
                if (reply == null) {
                    handler.obtainMessage(537, "登录失败！").sendToTarget();
                } else if (!"000".equals(reply.optString("RESP"))) {
                    handler.obtainMessage(537, reply.optString("RESPDESC", "登录失败！")).sendToTarget();
                } else {
                    try {
                        // Builds the session object for saveSessionInfo. account comes from the
                        // login parameters, not from the reply, and loginParam holds the whole
                        // reply text.
                        JSONObject session = new JSONObject();
                        session.put("sessionID", reply.optString("sessionID"));
                        session.put("loginParam", reply.toString());
                        session.put("account", loginParams.optString("account"));
                        // goodMsg is the goods a calling app asks to be paid (PaymentInformationActivity); a login has none
                        session.put("goodMsg", "{}");
                        // An empty Intent is passed because there is no calling app. The editor is
                        // for the same "userInfo" preferences that send reads the cookie from.
                        PaymentInformationActivity.saveSessionInfo(context,
                                context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit(), new Intent(), session);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The caller receives the whole reply as text, including sessionID and value.
                    handler.obtainMessage(536, reply.toString()).sendToTarget();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures pass the xUtils message through as message 537.
                handler.obtainMessage(537, msg).sendToTarget();
            }
        });
    }

    private static HttpHandler<String> send(Context context, HttpMethod method, String path, StringEntity entity,
            RequestCallBack<String> callBack) {
        // The cookie header is added on every call, including calls made before any login.
        RequestParams params = new RequestParams();
        params.addHeader("Cookie", "JSESSIONID="
                + context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("HuiShua_sessionId", ""));
        if (entity != null) {
            // This sets the content type on the caller's entity object itself, replacing any type
            // it had before.
            entity.setContentType("application/json;charset=UTF-8");
            params.setBodyEntity(entity);
        }
        // Each call creates a new HttpUtils with the 30-second timeout.
        return new HttpUtils(TIMEOUT).send(method, SiteConfig.mtpUrl + path, params, callBack);
    }
}

// Stands in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one request sent by HttpUtils on a
// background thread with HttpURLConnection; the reply (the body as a UTF-8 string) or the failure
// goes to the RequestCallBack on the main looper. getState() tells how far it got, cancel() stops it
// and drops its callback.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private volatile State state = State.WAITING;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack, int timeout) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
    }

    public State getState() {
        return state;
    }

    public void cancel() {
        state = State.CANCELLED;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.STARTED;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            byte[] body = null;
            String contentType = null;
            if (params != null) {
                for (Map.Entry<String, String> header : params.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                HttpEntity entity = params.getEntity();
                String form = params.getFormBody();
                if (entity != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    body = out.toByteArray();
                    contentType = entity.getContentType() == null ? null : entity.getContentType().getValue();
                } else if (form != null) {
                    body = form.getBytes("UTF-8");
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                }
            }
            if (body != null && method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            state = State.LOADING;
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                is.close();
            }
            conn.disconnect();
            String text = out.toString("UTF-8");
            if (code < 300) {
                deliverSuccess(new ResponseInfo<T>((T) text));
            } else {
                String msg = code + " " + conn.getResponseMessage();
                deliverFailure(new HttpException(msg), text.length() > 0 ? text : msg);
            }
        } catch (Exception e) {
            deliverFailure(new HttpException(e), e.toString());
        }
    }

    private void deliverSuccess(final ResponseInfo<T> info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.SUCCESS;
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.FAILURE;
                if (callBack != null) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}

// Stands in for the app's back-end server (a host that cannot be had here): an HTTP server on this
// machine's loopback, at the port of config.SiteConfig's server address, doing the work in memory (Store,
// filled from stubs/server/seed.json). It routes by method, path and type= query; opens the
// {"jsonStr":…,"macStr":…} envelope (JSON or form) and refuses a wrong macStr; keeps the JSESSIONID session
// and answers noLogin without one; and replies in the style of the calling family: "result":"success" with
// errMsg (app.network.ApiClient) or "RESP":"000" with RESPDESC (net.ApiClient).
// Start: new BackEnd().start() (port from SiteConfig) or start(port); stop().
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import config.SiteConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackEnd {

    /** RESULT: {"result":"success"|"error", errMsg}; RESP: {"RESP":"000"|code, RESPDESC}. */
    public enum Style { RESULT, RESP }

    public interface Endpoint {
        /** The reply: a JSON object or array, a String (sent as text) or bytes (sent as call.contentType). */
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        Style style;
        boolean login;
        boolean signed;
        Endpoint endpoint;
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;

    public BackEnd() throws IOException {
        File seed = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/seed.json");
        store.load(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        // The seed holds plain passwords; they are kept as the app sends them at sign-up (CommonUtils.signByType).
        for (JSONObject account : store.table("accounts").values()) {
            account.put("password", CommonUtils.signByType(account.getString("password"), 0));
            account.put("transPwd", CommonUtils.signByType(account.getString("transPwd"), 1));
        }
        AccountApi.register(this);
        HomeApi.register(this);
        SmsApi.register(this);
        ProfileApi.register(this);
        ReaderApi.register(this);
        MerchantApi.register(this);
        PaymentApi.register(this);
        SalesApi.register(this);
        GoodsApi.register(this);
        OrderApi.register(this);
        EmployeeApi.register(this);
        CashApi.register(this);
        ReturnsApi.register(this);
        ReportApi.register(this);
        ReceiptApi.register(this);
    }

    /** A file of the build directory (the setting build.dir, by default target/ of the project). */
    static File buildFile(String name) {
        String basedir = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(System.getProperty("build.dir", basedir + "/target"), name);
    }

    /** Listens on loopback at the port of SiteConfig.mtpUrl. */
    public BackEnd start() throws IOException {
        int port = URI.create(SiteConfig.mtpUrl).getPort();
        return start(port == -1 ? 80 : port);
    }

    public BackEnd start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * Serves "METHOD /path" or "METHOD /path?type=name" (a route with a type wins over one without).
     * A route "METHOD /dir/" serves the paths in /dir/ that have no route of their own.
     * login: without a live session the reply is noLogin. signed: a macStr sent beside a jsonStr text must be
     * CommonUtils.buildSignature(jsonStr); routes whose macStr is made otherwise (by the reader) pass false.
     */
    public void route(String key, Style style, boolean login, boolean signed, Endpoint endpoint) {
        Route route = new Route();
        route.style = style;
        route.login = login;
        route.signed = signed;
        route.endpoint = endpoint;
        routes.put(key, route);
    }

    public void route(String key, Style style, boolean login, Endpoint endpoint) {
        route(key, style, login, true, endpoint);
    }

    /** Opens a session for the account (its id in "accounts"); returns the JSESSIONID. */
    public String openSession(String account) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JSONObject session = new JSONObject();
        session.put("account", account);
        store.put("sessions", id, session);
        return id;
    }

    public void closeSession(String id) {
        if (id != null) {
            store.table("sessions").remove(id);
        }
    }

    private JSONObject sessionAccount(String id) {
        JSONObject session = store.get("sessions", id);
        return session == null ? null : store.get("accounts", session.getString("account"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Call call = new Call(this, exchange, parseForm(uri.getRawQuery()));
            String type = call.query.get("type");
            Route route = type == null ? null : routes.get(call.method + " " + call.path + "?type=" + type);
            if (route == null) {
                route = routes.get(call.method + " " + call.path);
            }
            if (route == null) {
                route = routes.get(call.method + " " + call.path.substring(0, call.path.lastIndexOf('/') + 1));
            }
            if (route == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", "no endpoint " + call.method + " " + uri);
                return;
            }
            call.style = route.style;
            call.sessionId = cookie(exchange, "JSESSIONID");
            call.account = sessionAccount(call.sessionId);
            Object reply;
            if (!readParams(call, exchange.getRequestBody(), route.signed)) {
                reply = call.fail("macError", "报文校验失败");
            } else if (route.login && call.account == null) {
                reply = call.fail("noLogin", "登录超时,请重新登录！");
            } else {
                reply = route.endpoint.handle(call);
            }
            if (store.get("sessions", call.sessionId) != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.sessionId + "; Path=/");
            }
            if (reply instanceof byte[]) {
                send(exchange, 200, call.contentType, (byte[]) reply);
            } else if (reply instanceof String) {
                send(exchange, 200, "text/plain;charset=UTF-8", (String) reply);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply));
            }
        } catch (IOException e) {
            // The exchange is gone ("stream is closed", "Broken pipe"): stop() closed it while the reply was
            // written, or the app dropped the request (e.g. the version check cancelled when the splash ends).
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e));
        }
    }

    /** Fills call.params (and call.jsonStr) from the body; false when its macStr does not sign its jsonStr. */
    private static boolean readParams(Call call, InputStream in, boolean signed) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        call.body = bytes.toByteArray();
        String text = bytes.toString("UTF-8").trim();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject sent;
        if (text.startsWith("{")) {
            sent = JSON.parseObject(text);
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            sent = new JSONObject(true);
            sent.putAll(parseForm(text));
        } else {
            return true;
        }
        Object inner = sent.remove("jsonStr");
        if (inner instanceof String) {
            call.jsonStr = (String) inner;
            call.params.putAll(JSON.parseObject(call.jsonStr));
        } else if (inner instanceof JSONObject) {
            call.params.putAll((JSONObject) inner);
        }
        for (String key : sent.keySet()) {
            if (!call.params.containsKey(key)) {
                call.params.put(key, sent.get(key));
            }
        }
        String mac = sent.getString("macStr");
        return !signed || call.jsonStr == null || mac == null || CommonUtils.verifySign(call.jsonStr, mac);
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return fields;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

// Stands in for one request to the back end as its endpoints see it: method, path, the type= query,
// the fields sent (envelope opened), the signed-in account, and the reply in the endpoint's style.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class Call {

    public final BackEnd backEnd;
    public final Store store;
    public final HttpExchange exchange;
    public final String method;
    public final String path;
    /** The query fields (type=, id=, ...). */
    public final Map<String, String> query;
    /** The fields sent: a bare JSON body, the inner JSON of a {jsonStr, macStr} envelope with the envelope's
     * other fields (macStr, CodeHash, M35MacCode, ...) beside it, or the form fields. Empty for a GET. */
    public JSONObject params = new JSONObject(true);
    /** The request body as sent (e.g. a multipart upload, which params leaves alone). */
    public byte[] body;
    /** The jsonStr text of an envelope as sent (what its macStr signs), else null. */
    public String jsonStr;
    BackEnd.Style style;
    /** JSESSIONID of the request; set by an endpoint that opens a session, cleared by one that ends it. */
    public String sessionId;
    /** The record of "accounts" the session belongs to, null without a session. */
    public JSONObject account;
    /** Content-Type of a reply given as bytes. */
    public String contentType = "application/octet-stream";

    Call(BackEnd backEnd, HttpExchange exchange, Map<String, String> query) {
        this.backEnd = backEnd;
        this.store = backEnd.store;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.query = query;
    }

    /** A success reply: {"result":"success"} or {"RESP":"000","RESPDESC":"成功"}; the endpoint adds its fields. */
    public JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        if (style == BackEnd.Style.RESP) {
            reply.put("RESP", "000");
            reply.put("RESPDESC", "成功");
        } else {
            reply.put("result", "success");
        }
        return reply;
    }

    /** A refusal: {"result":"error","errCode","errMsg","Msg"} or {"RESP":code,"RESPDESC":message}. */
    public JSONObject fail(String code, String message) {
        JSONObject reply = new JSONObject(true);
        if (style == BackEnd.Style.RESP) {
            reply.put("RESP", code);
            reply.put("RESPDESC", message);
        } else {
            reply.put("result", "error");
            reply.put("errCode", code);
            reply.put("errMsg", message);
            reply.put("Msg", message);
        }
        return reply;
    }

    /** A field sent, as text ("" when absent). */
    public String param(String name) {
        String value = params.getString(name);
        return value == null ? "" : value;
    }

    /** The page of the rows that PAGESIZE and PAGENUM (from 1) ask for, with the total of its transamt as TOTALAMT. */
    public List<JSONObject> page(List<JSONObject> rows, JSONObject reply) {
        int size = Math.max(1, Integer.parseInt(param("PAGESIZE")));
        int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(param("PAGENUM"))) - 1) * size);
        List<JSONObject> page = rows.subList(from, Math.min(rows.size(), from + size));
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : page) {
            total = total.add(new BigDecimal(row.getString("transamt")));
        }
        reply.put("TOTALAMT", total.toPlainString());
        return page;
    }
}

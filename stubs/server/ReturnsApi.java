// Stands in for the back end's transaction query and returns endpoints (ReturnGoodsActivity and its list's
// buttons, ConsumptionListActivity's e-slip): over the shop's "sales" (server.SalesApi, server.PaymentApi) it
// lists them, refunds a cash sale, revokes a WeChat (wxpAmount, wxpOrderNo) or Alipay (alpAmount, alpOrderNo) sale
// once the login password is right, hands out a signed card sale's signature (elecsign, a Base64 JPEG) and serves
// a sale's e-slip page at ebill/indexa/a<md5(id)><id>. A returned or revoked sale gets isreturn "Y" and
// returnTime, which the home summary (server.HomeApi) leaves out.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.CommonUtils;
import com.sh.yunrich.huishua.util.Md5Util;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import server.BackEnd.Style;

class ReturnsApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/SettlementReceivables?type=Returnlist", Style.RESULT, true, ReturnsApi::list);
        backEnd.route("POST /api/SettlementReceivables?type=getReturnsXJ", Style.RESULT, true, ReturnsApi::refund);
        backEnd.route("POST /api/SettlementReceivables?type=Revoke", Style.RESULT, true, ReturnsApi::revoke);
        backEnd.route("GET /api/SettlementReceivables?type=getOrderSignature", Style.RESULT, true, ReturnsApi::signature);
        backEnd.route("GET /ebill/indexa/", Style.RESULT, false, ReturnsApi::slip);
    }

    /**
     * Bdata, Edata (yyyy-MM-dd, "" no bound), isreturn ("" any), table_search (in the serial numbers, the order
     * numbers and the goods' names), paymenttype ("" any, cash, bankcard, weixin, alipay, instalment: an amount paid
     * that way), notSignature (non-empty: the card sales not returned and not signed, as the home badge counts them),
     * table_pageSize, table_page: the shop's sales newest first, a page of them as dataList, with page and pageTotal.
     * Each row is the sale with posCode (the device that took it) and tname (the shop's name).
     */
    static Object list(Call call) {
        String from = call.param("Bdata");
        String to = call.param("Edata");
        String returned = call.param("isreturn");
        String search = call.param("table_search");
        String field = paymentField(call.param("paymenttype"));
        JSONObject org = call.store.get("orgs", call.account.getString("orgId"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject sale : call.store.find("sales", "orgId", call.account.getString("orgId"))) {
            String day = sale.getString("createTime").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
                    || !returned.isEmpty() && !returned.equals(sale.getString("isreturn"))
                    || !searchText(sale).contains(search) || field != null && sale.getDoubleValue(field) <= 0
                    || !call.param("notSignature").isEmpty() && (sale.getDoubleValue("bankCardAmount") <= 0
                            || "Y".equals(sale.getString("isreturn")) || "Y".equals(sale.getString("signature")))) {
                continue;
            }
            JSONObject row = (JSONObject) sale.clone();
            row.remove("elecsign");
            String device = sale.getString("DeviceId");
            row.put("posCode", device == null || device.isEmpty() ? sale.getString("termiandNo") : device);
            row.put("tname", org == null ? "" : org.getString("shortName"));
            found.add(row);
        }
        found.sort((a, b) -> a.getString("createTime").equals(b.getString("createTime"))
                ? Long.compare(b.getLongValue("id"), a.getLongValue("id")) : b.getString("createTime").compareTo(a.getString("createTime")));
        int size = Math.max(1, call.params.getIntValue("table_pageSize"));
        int page = Math.max(1, call.params.getIntValue("table_page"));
        JSONObject reply = call.ok();
        reply.put("pageTotal", Math.max(1, (found.size() + size - 1) / size));
        reply.put("page", page);
        reply.put("dataList", new JSONArray(new ArrayList<Object>(found.subList(Math.min(found.size(), (page - 1) * size),
                Math.min(found.size(), page * size)))));
        return reply;
    }

    /** id: the shop's cash sale, not returned and paid by neither card nor instalment, is returned. */
    static Object refund(Call call) {
        JSONObject sale = sale(call, call.param("id"));
        if (sale == null) {
            return call.fail("noSale", "交易不存在");
        }
        if (!"N".equals(sale.getString("isreturn"))) {
            return call.fail("returned", "该交易已退货");
        }
        if (sale.getDoubleValue("rmbAmount") <= 0 || sale.getDoubleValue("bankCardAmount") > 0
                || sale.getDoubleValue("instalmentAmount") > 0) {
            return call.fail("noRefund", "该交易不支持退货");
        }
        returned(sale);
        JSONObject reply = call.ok();
        reply.put("Msg", "退货成功");
        return reply;
    }

    /**
     * chcd (WXP WeChat, ALP Alipay), OrderNum (the sale's wxpOrderNo or alpOrderNo), password (the login password,
     * plain, checked as it is stored: CommonUtils.signByType(password, 0)): the sale is revoked.
     */
    static Object revoke(Call call) {
        if (!CommonUtils.signByType(call.param("password"), 0).equals(call.account.getString("password"))) {
            return call.fail("pwdError", "登录密码错误");
        }
        String wallet = "WXP".equals(call.param("chcd")) ? "wxp" : "ALP".equals(call.param("chcd")) ? "alp" : null;
        JSONObject found = null;
        for (JSONObject sale : wallet == null ? new ArrayList<JSONObject>()
                : call.store.find("sales", wallet + "OrderNo", call.param("OrderNum"))) {
            if (sale.getString("orgId").equals(call.account.getString("orgId")) && sale.getDoubleValue(wallet + "Amount") > 0) {
                found = sale;
            }
        }
        if (found == null) {
            return call.fail("noSale", "交易不存在");
        }
        if (!"N".equals(found.getString("isreturn"))) {
            return call.fail("returned", "该交易已撤销");
        }
        returned(found);
        JSONObject reply = call.ok();
        reply.put("Msg", "撤销成功");
        return reply;
    }

    /** id= in the query: the signature of the shop's signed card sale, Base64 on one line. */
    static Object signature(Call call) {
        JSONObject sale = sale(call, call.query.get("id"));
        if (sale == null || !"Y".equals(sale.getString("signature")) || sale.getString("elecsign") == null) {
            return call.fail("noSign", "该交易没有签名");
        }
        JSONObject reply = call.ok();
        reply.put("signature", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(sale.getString("elecsign"))));
        return reply;
    }

    /** The e-slip of the sale the path names (a, the MD5 of its id, its id) as an HTML page. */
    static Object slip(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        JSONObject sale = name.length() > 33 ? call.store.get("sales", name.substring(33)) : null;
        call.contentType = "text/html;charset=UTF-8";
        if (sale == null || !name.startsWith("a" + Md5Util.md5(sale.getString("id")))) {
            return "<html><body><p>签购单不存在</p></body></html>".getBytes(StandardCharsets.UTF_8);
        }
        JSONObject org = call.store.get("orgs", sale.getString("orgId"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>签购单</title></head><body><h3>")
                .append(escape(org == null ? "" : org.getString("shortName"))).append("</h3><table>");
        boolean returned = "Y".equals(sale.getString("isreturn"));
        String[][] rows = { { "交易类型", returned ? "退货" : "消费" }, { "交易时间", sale.getString("createTime") },
                { "交易流水号", sale.getString("serialNumber") }, { "订单号", sale.getString("serialNumberBankCard") },
                { "商户号", sale.getString("bkmerid") }, { "终端号", sale.getString("posId") }, { "卡号", sale.getString("paymentType1") },
                { "有效期", sale.getString("expDate") }, { "批次号", sale.getString("BatchNumber") }, { "凭证号", sale.getString("voucherNo") },
                { "授权号", sale.getString("authNo") }, { "参考号", sale.getString("ref") },
                { "折扣金额", sale.getString("discountAmount") }, { "金额", "RMB " + (returned ? "-" : "") + sale.getString("bankCardAmount") } };
        for (String[] row : rows) {
            html.append("<tr><td>").append(row[0]).append("</td><td>").append(escape(row[1])).append("</td></tr>");
        }
        html.append("</table><table>");
        JSONArray lines = sale.getJSONArray("salestoday_details");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            html.append("<tr><td>").append(escape(line.getJSONObject("goods").getString("goodsName"))).append("</td><td>")
                    .append(line.getString("salesVolume")).append("</td><td>").append(line.getString("presentPrice")).append("</td></tr>");
        }
        html.append("</table>");
        if ("Y".equals(sale.getString("signature")) && sale.getString("elecsign") != null) {
            html.append("<p>持卡人签名</p><img src=\"data:image/jpeg;base64,")
                    .append(sale.getString("elecsign").replaceAll("\\s", "")).append("\"/>");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The amount field a payment type of the list's filter is paid in; null for "" (any). */
    private static String paymentField(String type) {
        String[][] fields = { { "cash", "rmbAmount" }, { "bankcard", "bankCardAmount" }, { "weixin", "wxpAmount" },
                { "alipay", "alpAmount" }, { "instalment", "instalmentAmount" } };
        for (String[] field : fields) {
            if (field[0].equals(type)) {
                return field[1];
            }
        }
        return null;
    }

    private static String searchText(JSONObject sale) {
        StringBuilder text = new StringBuilder();
        for (String field : new String[] { "serialNumber", "serialNumberBankCard", "wxpOrderNo", "alpOrderNo" }) {
            text.append(sale.getString(field)).append(' ');
        }
        JSONArray lines = sale.getJSONArray("salestoday_details");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            text.append(lines.getJSONObject(i).getJSONObject("goods").getString("goodsName")).append(' ');
        }
        return text.toString();
    }

    private static JSONObject sale(Call call, String id) {
        JSONObject sale = call.store.get("sales", id);
        return sale != null && sale.getString("orgId").equals(call.account.getString("orgId")) ? sale : null;
    }

    private static void returned(JSONObject sale) {
        sale.put("isreturn", "Y");
        sale.put("returnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

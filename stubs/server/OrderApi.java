// Stands in for the back end's online-shop endpoints (com.elnetor.ui.order_management): the shop's online orders
// by state tab and page (OrderInquiryActivity), closing an unpaid one (OrderInquiryDetailedActivity), delivering
// one and its logistics trace (OrderDeliveryActivity), and the shop authorisation list (ShopAuthorizationActivity)
// with the Youzan authorisation page its address points at (opened by OrderWebActivity).
// Each "onlineOrders" record: orderNo, orgId, orderStatus (待付款, 待发货, 已发货, 已完成, 异常, 已关闭), createTime,
// receiver*, buyerMessage, SalesOrderDtl [{goodsName, saleQty, unitPrice}]; delivered ones also express {noExpress,
// company, outSid} and trace [{status_desc, status_time}], oldest first. "expressCompanies": name by out_stype.
// "shopAuthorizations": the platforms' shops a shop authorised {orgId, platform, shopName, authTime};
// "authStates": the open authorisation addresses {orgId}.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import config.SiteConfig;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.BackEnd.Style;

class OrderApi {

    /** The state tabs A to D; tab E holds every other state (异常, 已关闭). */
    private static final List<String> TABS = Arrays.asList("待付款", "待发货", "已发货", "已完成");

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/salesOrderHead?type=getList", Style.RESULT, true, OrderApi::list);
        backEnd.route("POST /api/salesOrderHead/close", Style.RESULT, true, OrderApi::close);
        backEnd.route("POST /api/salesOrderHead/truck", Style.RESULT, true, OrderApi::deliver);
        backEnd.route("POST /api/salesOrderHead/logisticsTraceSearch", Style.RESULT, true, OrderApi::trace);
        backEnd.route("POST /api/Shopauthorization/getList", Style.RESULT, true, OrderApi::shops);
        backEnd.route("GET /Shopauthorization/youzan", Style.RESULT, false, OrderApi::authPage);
        backEnd.route("POST /Shopauthorization/youzan", Style.RESULT, false, OrderApi::authorize);
    }

    /**
     * condition (query) A to E or "" for all, table_pageSize, table_page: the shop's orders of that tab, newest
     * first, that page of them, each with saleAmt (its lines' total); pageTotal, page.
     */
    static Object list(Call call) {
        String condition = call.query.getOrDefault("condition", "");
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject order : call.store.find("onlineOrders", "orgId", call.account.getString("orgId"))) {
            int tab = TABS.indexOf(order.getString("orderStatus"));
            if (condition.isEmpty() || condition.equals(String.valueOf((char) ('A' + (tab < 0 ? 4 : tab))))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        JSONObject reply = page(call, orders, call.params.getIntValue("table_pageSize"), call.params.getIntValue("table_page"));
        for (Object item : reply.getJSONArray("dataList")) {
            BigDecimal amount = BigDecimal.ZERO;
            for (Object line : ((JSONObject) item).getJSONArray("SalesOrderDtl")) {
                amount = amount.add(((JSONObject) line).getBigDecimal("unitPrice").multiply(((JSONObject) line).getBigDecimal("saleQty")));
            }
            ((JSONObject) item).put("saleAmt", amount.setScale(2).toPlainString());
        }
        return reply;
    }

    /** tid, close_reason: an unpaid order of the shop becomes 已关闭. */
    static Object close(Call call) {
        JSONObject order = order(call, call.param("tid"));
        if (order == null) {
            return call.fail("noOrder", "订单不存在");
        } else if (!"待付款".equals(order.getString("orderStatus"))) {
            return call.fail("state", "只有待付款的订单可以关闭");
        }
        order.put("orderStatus", "已关闭");
        order.put("closeReason", call.param("close_reason"));
        order.put("closeTime", now());
        return call.ok();
    }

    /**
     * tid, is_no_express ("1" no express), out_stype (the company's code), out_sid (waybill number): an order
     * waiting for delivery becomes 已发货, with its express and the first entry of its trace.
     */
    static Object deliver(Call call) {
        JSONObject order = order(call, call.param("tid"));
        boolean noExpress = "1".equals(call.param("is_no_express"));
        JSONObject company = noExpress ? new JSONObject() : call.store.get("expressCompanies", call.param("out_stype"));
        if (order == null) {
            return call.fail("noOrder", "订单不存在");
        } else if (!"待发货".equals(order.getString("orderStatus"))) {
            return call.fail("state", "该订单不是待发货状态");
        } else if (company == null) {
            return call.fail("company", "请选择物流公司");
        } else if (!noExpress && call.param("out_sid").trim().isEmpty()) {
            return call.fail("outSid", "请填写物流单号");
        }
        JSONObject express = new JSONObject(true);
        express.put("noExpress", noExpress);
        express.put("company", noExpress ? "" : company.getString("name"));
        express.put("outSid", noExpress ? "" : call.param("out_sid").trim());
        JSONObject entry = new JSONObject(true);
        entry.put("status_desc", "商家已发货，" + (noExpress ? "无需物流" : express.getString("company") + "，运单号 " + express.getString("outSid")));
        entry.put("status_time", now());
        JSONArray trace = new JSONArray();
        trace.add(entry);
        order.put("orderStatus", "已发货");
        order.put("express", express);
        order.put("trace", trace);
        return call.ok();
    }

    /** tid (query): the delivered order's out_sid, company_name and trace_list, oldest first. */
    static Object trace(Call call) {
        JSONObject order = order(call, call.query.getOrDefault("tid", call.param("tid")));
        if (order == null || order.getJSONObject("express") == null) {
            return call.fail("noTrace", "该订单尚未发货");
        }
        JSONObject reply = call.ok();
        reply.put("out_sid", order.getJSONObject("express").getString("outSid"));
        reply.put("company_name", order.getJSONObject("express").getString("company"));
        reply.put("trace_list", order.getJSONArray("trace"));
        return reply;
    }

    /**
     * table_pageSize, table_page (query): that page of the shop's authorised shops, the number of its Youzan
     * shops (youzanshopnubmer) and a new address of the Youzan authorisation page for it (YouzanHttpUrl).
     */
    static Object shops(Call call) {
        String orgId = call.account.getString("orgId");
        List<JSONObject> shops = call.store.find("shopAuthorizations", "orgId", orgId);
        JSONObject reply = page(call, shops, parseInt(call.query.get("table_pageSize")), parseInt(call.query.get("table_page")));
        JSONObject state = new JSONObject(true);
        state.put("orgId", orgId);
        String id = call.store.add("authStates", state).getString("id");
        reply.put("YouzanHttpUrl", SiteConfig.mtpUrl + "/Shopauthorization/youzan?state=" + id);
        reply.put("youzanshopnubmer", shops.stream().filter(shop -> "youzan".equals(shop.getString("platform"))).count());
        return reply;
    }

    /** state (query): the page asking to authorise the shop, with its form. */
    static Object authPage(Call call) {
        JSONObject state = call.store.get("authStates", call.query.get("state"));
        if (state == null) {
            return html(call, "<p>授权链接已失效，请返回重新打开</p>");
        }
        String shopName = call.store.get("orgs", state.getString("orgId")).getString("shortName");
        return html(call, "<p>" + shopName + " 申请获取有赞店铺的订单</p>"
                + "<form method=\"post\" action=\"/Shopauthorization/youzan\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + call.query.get("state") + "\">"
                + "<input name=\"shopName\" value=\"" + shopName + "\"><button type=\"submit\">同意授权</button></form>");
    }

    /** state, shopName (the form): the shop's Youzan shop is authorised; the address is used up. */
    static Object authorize(Call call) {
        JSONObject state = call.store.table("authStates").remove(call.param("state"));
        if (state == null) {
            return html(call, "<p>授权链接已失效，请返回重新打开</p>");
        }
        JSONObject shop = new JSONObject(true);
        shop.put("orgId", state.getString("orgId"));
        shop.put("platform", "youzan");
        shop.put("shopName", call.param("shopName"));
        shop.put("authTime", now());
        call.store.add("shopAuthorizations", shop);
        return html(call, "<p>授权成功：" + call.param("shopName") + "</p>");
    }

    /** The shop's order of that number, null when it has none. */
    private static JSONObject order(Call call, String orderNo) {
        JSONObject order = call.store.get("onlineOrders", orderNo);
        return order != null && order.getString("orgId").equals(call.account.getString("orgId")) ? order : null;
    }

    /** pageTotal, page and dataList (copies) of that page of the records; size 0 counts as 15, page 0 as 1. */
    private static JSONObject page(Call call, List<JSONObject> records, int size, int page) {
        size = size > 0 ? size : 15;
        page = Math.max(page, 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            list.add(records.get(i).clone());
        }
        JSONObject reply = call.ok();
        reply.put("pageTotal", (records.size() + size - 1) / size);
        reply.put("page", page);
        reply.put("dataList", list);
        return reply;
    }

    private static int parseInt(String text) {
        return text == null || !text.matches("\\d+") ? 0 : Integer.parseInt(text);
    }

    private static byte[] html(Call call, String body) {
        call.contentType = "text/html;charset=UTF-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>有赞商城授权</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

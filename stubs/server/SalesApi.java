// Stands in for the back end's sales endpoints (com.elnetor sales screens): the shop's goods and their categories
// for the sales screen, its dine-in tables, its salesmen, and the sales it records, paid in cash, by instalment or
// by bank card on the merchant's reader.
// Records: "goods" {id, orgId, goodsNo, goodsCode, goodsName, salesPrice, oprice ("Y": priced at the sale),
// files_path, categoryNo}; "goodsCategories" {id, orgId, categoryNo, categoryName}; "shopTables" {id, orgId,
// tableNo, tableName, father {tableNo} for a table of an area}; salesmen are the shop's "users" {id, orgId, name}.
// "sales" {id, orgId, serialNumber (yyyyMMdd and the shop's number of the day), createTime "yyyy-MM-dd HH:mm:ss",
// the amounts sent (ssje, ssje2, netSales, zkze, discountAmount, totalaAmount, rmbAmount, bankCardAmount,
// instalmentAmount, changeAmount, wxpAmount, alpAmount), businessMan_id, sourcetype, isreturn "N", isComplete (an
// instalment "N" until paid), signature "" (a card sale until signed), qrcode (an instalment's), address, tell,
// salestoday_details [{goods {id, goodsName, goodsNo}, salesVolume, salesPrice, presentPrice, SUMPrices}], and for a
// card sale serialNumberBankCard, paymentType1 (the masked card number), transType, expDate, voucherNo, authNo, ref,
// BatchNumber, bkmerid, prt, posId, termiandNo, and tc (the IC card's completion data)}.
// Card sales come in the "Ti" envelope (CryptoUtils.encryptWithTime: 3DES-CBC under yyyyMMddHHmm + the key below,
// opened with CryptoUtils.decryptMinute). The back end checks them as it checks the quick receipt's (PaymentApi.check,
// by the reader's maker), the sale's bank-card amount that of the card's order, and answers an IC card with the
// issuer's data IC. The IC card's completion (getTcSend) comes MACed by the same reader.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.CryptoUtils;

import config.SiteConfig;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.BackEnd.Style;

class SalesApi {

    /** The key of the "Ti" envelope the app encrypts card sales with. */
    static final String TI_KEY = "@2685c0a029761532fc8ebeccc4e39413";

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/ZYGoods/list", Style.RESULT, true, SalesApi::goods);
        backEnd.route("GET /api/YzfShopTable?type=getList", Style.RESULT, true, SalesApi::tables);
        backEnd.route("GET /api/SettlementReceivables?type=yl_select", Style.RESULT, true, SalesApi::salesman);
        backEnd.route("POST /api/SettlementReceivables?type=add", Style.RESULT, true, call -> sell(call, false));
        backEnd.route("POST /api/YZFCashier?type=instalment", Style.RESULT, true, call -> sell(call, true));
        backEnd.route("POST /api/YZFCashier/Submit", Style.RESP, true, SalesApi::cardSale);
        backEnd.route("POST /api/YZFCashier/getSaleStsCode", Style.RESP, true, SalesApi::cardSaleState);
        backEnd.route("POST /api/SettlementReceivables?type=getTcSend", Style.RESP, true, SalesApi::cardCompletion);
    }

    /**
     * categoryNo ("" all), table_search (in the name, number or code), table_pageSize, table_page: the shop's goods,
     * a page of them as dataList with pageTotal, and its categories as gcjson.
     */
    static Object goods(Call call) {
        String orgId = call.account.getString("orgId");
        String category = call.param("categoryNo");
        String search = call.param("table_search");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject goods : call.store.find("goods", "orgId", orgId)) {
            if ((category.isEmpty() || category.equals(goods.getString("categoryNo")))
                    && (goods.getString("goodsName") + " " + goods.getString("goodsNo") + " " + goods.getString("goodsCode")).contains(search)) {
                JSONObject row = (JSONObject) goods.clone();
                JSONObject cat = category(call, goods.getString("categoryNo"));
                row.put("categoryName", cat == null ? "" : cat.getString("categoryName"));
                found.add(row);
            }
        }
        int size = Math.max(1, call.params.getIntValue("table_pageSize"));
        int page = Math.max(1, call.params.getIntValue("table_page"));
        JSONObject reply = call.ok();
        reply.put("pageTotal", (found.size() + size - 1) / size);
        reply.put("page", page);
        reply.put("dataList", new JSONArray(new ArrayList<Object>(found.subList(Math.min(found.size(), (page - 1) * size),
                Math.min(found.size(), page * size)))));
        JSONArray categories = new JSONArray();
        for (JSONObject cat : call.store.find("goodsCategories", "orgId", orgId)) {
            JSONObject row = new JSONObject(true);
            row.put("categoryNo", cat.getString("categoryNo"));
            row.put("categoryName", cat.getString("categoryName"));
            categories.add(row);
        }
        reply.put("gcjson", categories);
        return reply;
    }

    /** The shop's areas and tables, a bare array. */
    static Object tables(Call call) {
        return new JSONArray(new ArrayList<Object>(call.store.find("shopTables", "orgId", call.account.getString("orgId"))));
    }

    /** userId= in the query, the number of one of the shop's users: values {id, name}. */
    static Object salesman(Call call) {
        JSONObject user = call.store.get("users", call.query.get("userId"));
        if (user == null || !user.getString("orgId").equals(call.account.getString("orgId"))) {
            return call.fail("noUser", "营业员不存在");
        }
        JSONObject values = new JSONObject(true);
        values.put("id", Long.valueOf(user.getString("id")));
        values.put("name", user.getString("name"));
        JSONObject reply = call.ok();
        reply.put("values", values);
        return reply;
    }

    /**
     * A cash sale (rmbAmount, changeAmount) or one paid by instalment (instalmentAmount; the reply's qrcode is the
     * address the buyer pays it at): salesId, serialNumber.
     */
    static Object sell(Call call, boolean instalment) {
        JSONObject sale = sale(call, call.params);
        if (sale == null) {
            return call.fail("badSale", "商品信息有误");
        }
        BigDecimal paid = instalment ? sale.getBigDecimal("instalmentAmount") : sale.getBigDecimal("rmbAmount")
                .subtract(sale.getBigDecimal("changeAmount"));
        if (paid.compareTo(sale.getBigDecimal("netSales")) != 0) {
            return call.fail("badAmount", "收款金额与应收金额不符");
        }
        if (instalment) {
            sale.put("isComplete", "N");
        }
        record(call, sale);
        if (instalment) {
            sale.put("qrcode", SiteConfig.mtpUrl + "/instalment/" + sale.getString("serialNumber"));
        }
        JSONObject reply = call.ok();
        reply.put("Msg", instalment ? "请扫码完成分期付款" : "收款成功");
        reply.put("salesId", sale.getString("id"));
        reply.put("serialNumber", sale.getString("serialNumber"));
        if (instalment) {
            reply.put("qrcode", sale.getString("qrcode"));
        }
        return reply;
    }

    /**
     * Ti: the card sale {jsondata (the sale), jsonStr (the card's order: PAN, AMT, SENS, ORDID, ...), macStr, pos_id,
     * machine_no, serialNumberBankCard}, checked as the class comment says and recorded: RESP 000 with REF, DATE,
     * AUTH, BatchNumber, bkmerid, prt, t (and IC, the issuer's answer to an IC card); else RESP and RESPDESC.
     */
    static Object cardSale(Call call) throws Exception {
        JSONObject sent = open(call.param("Ti"));
        if (sent == null) {
            return call.fail("A0", "报文解密失败");
        }
        PaymentApi.Card card = PaymentApi.check(call, sent.getString("machine_no"), sent.getString("jsonStr"), sent.getString("macStr"));
        if (card.refusal != null) {
            return card.refusal;
        }
        JSONObject reader = card.reader;
        JSONObject order = card.order;
        JSONObject sale = sale(call, sent.getJSONObject("jsondata"));
        if (sale == null || sale.getBigDecimal("bankCardAmount").compareTo(sale.getBigDecimal("netSales")) != 0
                || sale.getBigDecimal("bankCardAmount").compareTo(order.getBigDecimal("AMT")) != 0) {
            return call.fail("13", "金额有误");
        }
        Date now = new Date();
        sale.put("serialNumberBankCard", order.getString("ORDID"));
        sale.put("paymentType1", order.getString("PAN"));
        sale.put("expDate", order.getString("EXP"));
        sale.put("posId", reader.getString("posid"));
        long number = Long.parseLong(call.store.newId()) % 1000000;
        sale.put("ref", new SimpleDateFormat("HHmmss").format(now) + String.format("%06d", number));
        sale.put("authNo", String.format("%06d", number));
        sale.put("BatchNumber", "000001");
        sale.put("bkmerid", call.account.getString("custId"));
        sale.put("prt", reader.getString("fillcode"));
        record(call, sale);
        JSONObject reply = call.ok();
        reply.put("REF", sale.getString("ref"));
        reply.put("DATE", new SimpleDateFormat("yyyyMMdd").format(now));
        reply.put("AUTH", sale.getString("authNo"));
        reply.put("BatchNumber", sale.getString("BatchNumber"));
        reply.put("bkmerid", sale.getString("bkmerid"));
        reply.put("prt", sale.getString("prt"));
        reply.put("t", sale.getString("serialNumber"));
        if (card.emv != null) {
            reply.put("IC", PaymentApi.issuer(card, sale.getString("authNo")));
        }
        return reply;
    }

    /** serialNumberBankCard: the card sale of that order as cardSale answers it, else RESP 25. */
    static Object cardSaleState(Call call) {
        for (JSONObject sale : call.store.find("sales", "serialNumberBankCard", call.param("serialNumberBankCard"))) {
            if (sale.getString("orgId").equals(call.account.getString("orgId"))) {
                JSONObject reply = call.ok();
                reply.put("REF", sale.getString("ref"));
                reply.put("DATE", sale.getString("createTime").replaceAll("\\D", "").substring(0, 8));
                reply.put("AUTH", sale.getString("authNo"));
                reply.put("BatchNumber", sale.getString("BatchNumber"));
                reply.put("bkmerid", sale.getString("bkmerid"));
                reply.put("prt", sale.getString("prt"));
                reply.put("t", sale.getString("serialNumber"));
                return reply;
            }
        }
        return call.fail("25", "交易不存在");
    }

    /**
     * Ti: an IC card's completion {serialNumberBankCard, jsonStr (with the card's data IC), macStr, machine_no}: the
     * data kept as the sale's tc.
     */
    static Object cardCompletion(Call call) throws Exception {
        JSONObject sent = open(call.param("Ti"));
        PaymentApi.Card card = sent == null ? null
                : PaymentApi.reader(call, sent.getString("machine_no"), sent.getString("jsonStr"), sent.getString("macStr"));
        if (card == null || card.refusal != null) {
            return call.fail("A0", "MAC校验错");
        }
        for (JSONObject sale : call.store.find("sales", "serialNumberBankCard", sent.getString("serialNumberBankCard"))) {
            if (sale.getString("orgId").equals(call.account.getString("orgId"))) {
                sale.put("tc", JSON.parseObject(sent.getString("jsonStr")).getString("IC"));
                return call.ok();
            }
        }
        return call.fail("25", "交易不存在");
    }

    /**
     * A new sale of the shop from the fields sent (not yet stored), its lines from salestoday_detail {goodsId: line};
     * null when a line is not one of the shop's goods or the lines' total (SUMPrices) is not the receivable ssje.
     */
    static JSONObject sale(Call call, JSONObject sent) {
        JSONObject sale = new JSONObject(true);
        String orgId = call.account.getString("orgId");
        sale.put("orgId", orgId);
        for (String field : new String[] { "ssje", "ssje2", "netSales", "zkze", "discountAmount", "totalaAmount",
                "rmbAmount", "bankCardAmount", "instalmentAmount", "changeAmount", "wxpAmount", "alpAmount" }) {
            sale.put(field, amount(sent.getString(field)));
        }
        for (String field : new String[] { "businessMan_id", "sourcetype", "SalesAdvanceId", "DeviceId", "transType",
                "expDate", "voucherNo", "authNo", "termiandNo", "posId", "paymentType1" }) {
            sale.put(field, sent.getString(field) == null ? "" : sent.getString(field));
        }
        JSONObject lines = sent.getJSONObject("salestoday_detail");
        JSONArray details = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String goodsId : lines == null ? new ArrayList<String>() : new ArrayList<String>(lines.keySet())) {
            JSONObject goods = call.store.get("goods", goodsId);
            JSONObject line = lines.getJSONObject(goodsId);
            if (goods == null || !orgId.equals(goods.getString("orgId"))) {
                return null;
            }
            BigDecimal volume = amount(line.getString("salesVolume"));
            BigDecimal sum = amount(line.getString("SUMPrices"));
            JSONObject item = new JSONObject(true);
            JSONObject ref = new JSONObject(true);
            ref.put("id", goodsId);
            ref.put("goodsName", goods.getString("goodsName"));
            ref.put("goodsNo", goods.getString("goodsNo"));
            item.put("goods", ref);
            item.put("salesVolume", volume);
            item.put("salesPrice", amount(line.getString("salesPrice")));
            item.put("presentPrice", volume.signum() == 0 ? sum : sum.divide(volume, 2, BigDecimal.ROUND_HALF_UP));
            item.put("SUMPrices", sum);
            details.add(item);
            total = total.add(sum);
        }
        if (details.isEmpty() || total.compareTo(sale.getBigDecimal("ssje")) != 0) {
            return null;
        }
        sale.put("salestoday_details", details);
        return sale;
    }

    /** Stores the sale: numbered, dated, not returned, complete unless said otherwise, not signed, the shop's address. */
    static void record(Call call, JSONObject sale) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        int number = 1;
        for (JSONObject other : call.store.find("sales", "orgId", sale.getString("orgId"))) {
            if (other.getString("serialNumber").startsWith(day)) {
                number++;
            }
        }
        sale.put("serialNumber", day + String.format("%04d", number));
        sale.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        sale.put("isreturn", "N");
        if (sale.getString("isComplete") == null) {
            sale.put("isComplete", "Y");
        }
        sale.put("signature", "");
        JSONObject org = call.store.get("orgs", sale.getString("orgId"));
        sale.put("address", org == null ? "" : org.getString("address"));
        sale.put("tell", org == null ? "" : org.getString("tell"));
        call.store.add("sales", sale);
    }

    private static JSONObject category(Call call, String categoryNo) {
        for (JSONObject cat : call.store.find("goodsCategories", "categoryNo", categoryNo)) {
            if (cat.getString("orgId").equals(call.account.getString("orgId"))) {
                return cat;
            }
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The "Ti" envelope opened as the app opens it (CryptoUtils.decryptMinute); null when it does not open. */
    static JSONObject open(String ti) {
        try {
            return JSON.parseObject(CryptoUtils.decryptMinute(ti, TI_KEY));
        } catch (Exception e) {
            return null;
        }
    }
}

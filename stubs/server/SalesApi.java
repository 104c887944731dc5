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
// the minute of sending or the one before). The back end checks them as the bank would, with the keys it issued to
// the reader (server.ReaderApi, readersim.ReaderSim): the reader's MAC of jsonStr (ReaderSim.unionPayMac, the MAC_ECB
// QianhaiDeviceImpl.calculateMac asks for); the packed data SENS (3DES-ECB under the reader's track key over
// posId|order|amount|PAN|track 2|track 3|expiry|PIN block, 'F'-padded): its terminal, order, amount and PAN those of
// the sale, its track 2 that PAN's with an expiry not past, its PIN block the card's PIN (system property card.pin)
// under the reader's PIN key; an IC card's ARQC (9F26 of its EMV data IC, ReaderSim.cryptogram under the MAC key),
// answered with the issuer's data IC {91: ARPC (X9.19 MAC over the ARQC and the answer code "00") and the code, 8A,
// 89: the authorisation number}. The IC card's completion (getTcSend) comes MACed the same way.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sh.yunrich.huishua.util.Base64Util;

import config.SiteConfig;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import readersim.ReaderSim;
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
        JSONObject reader = call.store.get("readers", sent.getString("machine_no"));
        if (reader == null || !call.account.getString("account").equals(reader.getString("account"))
                || reader.getString("macKey") == null || !reader.getString("posid").equals(sent.getString("pos_id"))) {
            return call.fail("A3", "终端未签到");
        }
        String jsonStr = sent.getString("jsonStr");
        if (!ReaderSim.hex(ReaderSim.unionPayMac(ReaderSim.unhex(reader.getString("macKey")), jsonStr.getBytes(StandardCharsets.UTF_8)))
                .equalsIgnoreCase(sent.getString("macStr"))) {
            return call.fail("A0", "MAC校验错");
        }
        JSONObject order = JSON.parseObject(jsonStr);
        String[] sens = new String(ReaderSim.des3(ReaderSim.unhex(reader.getString("trackKey")), ReaderSim.unhex(order.getString("SENS")),
                false), StandardCharsets.ISO_8859_1).split("\\|", 8);
        String pan = sens.length == 8 ? sens[3] : "";
        String track2 = sens.length == 8 ? ReaderSim.hex(sens[4].getBytes(StandardCharsets.ISO_8859_1)) : "";
        if (!track2.startsWith(pan + "D") || !sens[0].equals(sent.getString("pos_id")) || !sens[1].equals(order.getString("ORDID"))
                || !sens[2].equals(order.getString("AMT")) || !pan.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*").equals(order.getString("PAN"))) {
            return call.fail("A0", "交易数据校验错");
        }
        if (!sens[7].regionMatches(true, 0, ReaderSim.hex(ReaderSim.pinBlock(ReaderSim.unhex(reader.getString("pinKey")), ReaderSim.pin(), pan)), 0, 16)) {
            return call.fail("55", "密码错误");
        }
        String expiry = track2.substring(pan.length() + 1, pan.length() + 5);
        if (expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            return call.fail("54", "过期卡");
        }
        byte[] macKey = ReaderSim.unhex(reader.getString("macKey"));
        Map<String, String> emv = ReaderSim.parseTlv(ReaderSim.unhex(order.getString("IC")));
        if (!order.getString("IC").isEmpty() && !ReaderSim.cryptogram(macKey, emv, "").equals(emv.get("9F26"))) {
            return call.fail("A0", "ARQC校验错");
        }
        if (!call.store.find("sales", "serialNumberBankCard", order.getString("ORDID")).isEmpty()) {
            return call.fail("94", "重复交易");
        }
        JSONObject sale = sale(call, sent.getJSONObject("jsondata"));
        if (sale == null || sale.getBigDecimal("bankCardAmount").compareTo(sale.getBigDecimal("netSales")) != 0
                || sale.getBigDecimal("bankCardAmount").compareTo(order.getBigDecimal("AMT")) != 0) {
            return call.fail("13", "金额有误");
        }
        Date now = new Date();
        sale.put("serialNumberBankCard", order.getString("ORDID"));
        sale.put("paymentType1", order.getString("PAN"));
        sale.put("expDate", expiry);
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
        if (!order.getString("IC").isEmpty()) {
            Map<String, String> answer = new LinkedHashMap<String, String>();
            answer.put("91", ReaderSim.hex(ReaderSim.mac(macKey, ReaderSim.unhex(emv.get("9F26") + "3030"))) + "3030");
            answer.put("8A", "3030");
            answer.put("89", ReaderSim.hex(sale.getString("authNo").getBytes(StandardCharsets.US_ASCII)));
            reply.put("IC", ReaderSim.hex(ReaderSim.tlv(answer)));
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
        JSONObject reader = sent == null ? null : call.store.get("readers", sent.getString("machine_no"));
        if (reader == null || reader.getString("macKey") == null || !ReaderSim.hex(ReaderSim.unionPayMac(ReaderSim.unhex(reader.getString("macKey")),
                sent.getString("jsonStr").getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(sent.getString("macStr"))) {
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

    /** The "Ti" envelope opened with the key of this minute or the one before; null when neither opens it. */
    static JSONObject open(String ti) {
        long now = System.currentTimeMillis();
        for (long time : new long[] { now, now - 60000 }) {
            try {
                byte[] key = (new SimpleDateFormat("yyyyMMddHHmm").format(new Date(time)) + TI_KEY).getBytes();
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key)),
                        new IvParameterSpec("01234567".getBytes()));
                return JSON.parseObject(new String(cipher.doFinal(Base64Util.decode(ti)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // not this minute's key
            }
        }
        return null;
    }
}

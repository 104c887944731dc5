// Stands in for the back end's card-payment endpoints (the quick receipt: FragmentShuaka, SignAct,
// FragmentJiaoYiDetail): a card sale on the merchant's reader checked as the bank would, its signature, and the list of
// card payments.
// Trans checks with the keys it issued to the reader (server.ReaderApi, readersim.ReaderSim), reading what each model's
// driver sends as it sends it (by the reader's maker: XDL ME30, LD M35, HX M20): the reader's MAC of jsonStr (the
// ME30's UnionPay ECB MAC, QianhaiDeviceImpl.calculateMac; the X9.19 MAC of the M35 and M20, whose drivers name no
// algorithm); the packed data SENS (3DES-ECB under the reader's track key over POSID|ORDID|AMT|PAN|track 2|track 3|
// expiry|PIN block; hex, the M20's URL-safe Base64; track 2 as the ME30 its bytes, the M35 and M20 a swiped card's
// track cipher in hex, an IC card's EMV track 2 in hex), whose terminal, order, amount and PAN are those of jsonStr and
// whose track 2 holds that PAN; the PIN block (the card's PIN, ReaderSim: card.pin, under the reader's PIN key); the
// card's expiry; for an IC card (SVR 05x) its EMV data IC (the M20's in URL-safe Base64): amount 9F02 and the ARQC
// 9F26 (X9.19 MAC under the MAC key over 9F02 9F1A 95 5F2A 9A 9C 9F37), from the ME30 also PAN 5A and sequence
// number 5F34 (ICSEQ). It records an approved sale in "sales" as server.SalesApi records the shop's sales
// (serialNumberBankCard = ORDID, paymentType1 = masked PAN, expDate, authNo, ref, voucherNo, bkmerid, posId, icData =
// the IC card's EMV data sent, in hex, the amounts, signature "" until signed, then "Y" with elecsign, the signature in
// Base64) and answers {"jsonStr": <json>, "macStr": <the reader's MAC of it>}; for an IC card the answer's IC is TLV
// 89 (AUTH), 8A "00" and 91 (ARPC = X9.19 MAC under the MAC key over ARQC || "00" in ASCII, then "00"), which the ME30
// checks on the card. SalesApi's card sale and its chip completion go through the same check.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import readersim.ReaderSim;
import server.BackEnd.Style;

class PaymentApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/YZFTrans?type=Trans", Style.RESP, true, false, PaymentApi::trans);
        backEnd.route("POST /api/YZFTrans?type=ElecSignSend", Style.RESP, true, PaymentApi::signature);
        backEnd.route("POST /api/YZFTrans?type=QueryTrans", Style.RESP, true, PaymentApi::list);
    }

    /** What the card check found: a refusal, or the card's PAN, expiry and, read from its chip, its EMV data. */
    static class Card {
        /** The reader's record in "readers". */
        JSONObject reader;
        /** The order, jsonStr parsed. */
        JSONObject order;
        String maker;
        byte[] macKey;
        JSONObject refusal;
        String pan;
        String expiry;
        /** The EMV data sent, in hex, when SVR is 05x (a chip read), else "". */
        String ic = "";
        /** Its tags, or null. */
        Map<String, String> emv;
    }

    /** jsonStr {PR, PAN, AMT, PSEQ, SVR, ORDID, EXP, ICSEQ, SENS, POSID, IC, ...}, macStr, machine_no. */
    static Object trans(Call call) {
        Card card = check(call, call.param("machine_no"), call.jsonStr, call.param("macStr"));
        if (card.refusal != null) {
            return answer(card.maker, card.macKey, card.refusal);
        }
        BigDecimal amount = new BigDecimal(call.param("AMT")).setScale(2, BigDecimal.ROUND_HALF_UP);
        JSONObject sale = new JSONObject(true);
        sale.put("orgId", call.account.getString("orgId"));
        for (String field : new String[] { "ssje", "ssje2", "netSales", "zkze", "discountAmount", "totalaAmount",
                "rmbAmount", "bankCardAmount", "instalmentAmount", "changeAmount", "wxpAmount", "alpAmount" }) {
            sale.put(field, "ssje ssje2 netSales totalaAmount bankCardAmount".contains(field) ? amount : BigDecimal.ZERO);
        }
        sale.put("salestoday_details", new JSONArray());
        sale.put("serialNumberBankCard", call.param("ORDID"));
        sale.put("paymentType1", call.param("PAN"));
        sale.put("transType", "消费");
        sale.put("expDate", card.expiry);
        sale.put("voucherNo", call.param("PSEQ"));
        sale.put("authNo", String.format("%06d", Long.parseLong(call.store.newId()) % 1000000));
        sale.put("ref", new SimpleDateFormat("HHmmss").format(new Date()) + call.param("PSEQ"));
        sale.put("BatchNumber", "000001");
        sale.put("bkmerid", call.account.getString("custId"));
        sale.put("posId", card.reader.getString("posid"));
        sale.put("termiandNo", card.reader.getString("machineno"));
        sale.put("icData", card.ic);
        SalesApi.record(call, sale);
        JSONObject reply = call.ok();
        reply.put("ORDID", call.param("ORDID"));
        reply.put("PAN", call.param("PAN"));
        reply.put("AMT", amount.toPlainString());
        reply.put("EXP", card.expiry);
        reply.put("DATE", sale.getString("createTime").replaceAll("\\D", "").substring(0, 8));
        reply.put("TIME", sale.getString("createTime").replaceAll("\\D", "").substring(8));
        reply.put("REF", sale.getString("ref"));
        reply.put("AUTH", sale.getString("authNo"));
        reply.put("BKMERID", sale.getString("bkmerid"));
        reply.put("BKTERMID", sale.getString("posId"));
        if (card.emv != null) {
            reply.put("IC", issuer(card, sale.getString("authNo")));
        }
        return answer(card.maker, card.macKey, reply);
    }

    /**
     * The reader machine_no, the account's and signed in at jsonStr's POSID, and macStr its MAC of jsonStr (by its
     * maker); else the refusal.
     */
    static Card reader(Call call, String machineNo, String jsonStr, String macStr) {
        Card card = new Card();
        JSONObject reader = call.store.get("readers", machineNo);
        JSONObject order = card.order = jsonStr == null ? new JSONObject() : JSON.parseObject(jsonStr);
        if (reader == null || !call.account.getString("account").equals(reader.getString("account"))
                || reader.getString("macKey") == null || !reader.getString("posid").equals(order.getString("POSID"))) {
            card.refusal = call.fail("A3", "终端未签到");
            return card;
        }
        card.reader = reader;
        card.maker = reader.getString("factory");
        card.macKey = ReaderSim.unhex(reader.getString("macKey"));
        if (jsonStr == null || !mac(card.maker, card.macKey, jsonStr).equalsIgnoreCase(macStr)) {
            card.refusal = call.fail("A0", "MAC校验错");
        }
        return card;
    }

    /**
     * The card check of a payment, as the class comment says, of the order jsonStr (POSID, ORDID, AMT, PAN, SENS, SVR,
     * ICSEQ, IC) MACed as macStr by the reader machine_no; the order must be new.
     */
    static Card check(Call call, String machineNo, String jsonStr, String macStr) {
        Card card = reader(call, machineNo, jsonStr, macStr);
        if (card.refusal != null) {
            return card;
        }
        JSONObject reader = card.reader;
        JSONObject order = card.order;
        String amt = String.valueOf(order.getString("AMT"));
        boolean chip = String.valueOf(order.getString("SVR")).startsWith("05");
        String[] sens;
        try {
            byte[] packed = ReaderSim.des3(ReaderSim.unhex(reader.getString("trackKey")), "HX".equals(card.maker)
                    ? Base64.getUrlDecoder().decode(order.getString("SENS")) : ReaderSim.unhex(order.getString("SENS")), false);
            sens = new String(packed, StandardCharsets.ISO_8859_1).split("\\|", 8);
        } catch (RuntimeException e) {
            sens = new String[0];
        }
        String track2 = sens.length == 8 ? track2(card.maker, reader, sens[4], chip) : "";
        card.pan = sens.length == 8 ? sens[3] : "";
        if (!track2.startsWith(card.pan + "D") || !sens[0].equals(order.getString("POSID")) || !sens[1].equals(order.getString("ORDID"))
                || !sens[2].equals(amt) || !masked(card.pan).equals(order.getString("PAN"))) {
            card.refusal = call.fail("A0", "交易数据校验错");
            return card;
        }
        byte[] pinBlock = ReaderSim.pinBlock(ReaderSim.unhex(reader.getString("pinKey")), ReaderSim.pin(), card.pan);
        if (!sens[7].regionMatches(true, 0, ReaderSim.hex(pinBlock), 0, 16)) {
            card.refusal = call.fail("55", "密码错误");
            return card;
        }
        card.expiry = track2.substring(card.pan.length() + 1, card.pan.length() + 5);
        if (card.expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            card.refusal = call.fail("54", "过期卡");
            return card;
        }
        if (chip) {
            card.ic = ic(card.maker, order.getString("IC"));
            card.emv = chip(card.maker, card.ic, card.pan, new BigDecimal(amt), String.valueOf(order.getString("ICSEQ")), card.macKey);
            if (card.emv == null) {
                card.refusal = call.fail("A5", "IC卡数据校验错");
                return card;
            }
        }
        if (!call.store.find("sales", "serialNumberBankCard", order.getString("ORDID")).isEmpty()) {
            card.refusal = call.fail("94", "重复交易");
        }
        return card;
    }

    /** The EMV data as the reader sends it (the M20's in URL-safe Base64), in hex; "" when it is not EMV data. */
    private static String ic(String maker, String sent) {
        try {
            return "HX".equals(maker) ? ReaderSim.hex(Base64.getUrlDecoder().decode(sent)) : ReaderSim.hex(ReaderSim.unhex(sent));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The issuer's answer to a chip card, TLV in hex: 89 the authorisation number, 8A "00", 91 the ARPC (X9.19 MAC under
     * the MAC key over the ARQC and "00", then "00").
     */
    static String issuer(Card card, String authNo) {
        Map<String, String> issuer = new LinkedHashMap<String, String>();
        issuer.put("89", ReaderSim.hex(authNo.getBytes(StandardCharsets.US_ASCII)));
        issuer.put("8A", "3030");
        issuer.put("91", ReaderSim.hex(ReaderSim.mac(card.macKey, ReaderSim.unhex(card.emv.get("9F26") + "3030"))) + "3030");
        return ReaderSim.hex(ReaderSim.tlv(issuer));
    }

    /** ORDID, CUSTID, ELECSIGN (the signature, a Base64 JPEG): kept with the merchant's card sale, now signed. */
    static Object signature(Call call) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.param("ELECSIGN"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 2 || image[0] != (byte) 0xFF || image[1] != (byte) 0xD8) {
            return call.fail("E1", "签名图片有误");
        }
        for (JSONObject sale : call.store.find("sales", "serialNumberBankCard", call.param("ORDID"))) {
            if (sale.getString("orgId").equals(call.account.getString("orgId"))) {
                sale.put("signature", "Y");
                sale.put("elecsign", call.param("ELECSIGN"));
                return call.ok();
            }
        }
        return call.fail("25", "交易不存在");
    }

    /**
     * The merchant's card sales dated BEGINDATE..ENDDATE (yyyyMMdd), newest first, page PAGENUM of PAGESIZE: TOTALCNT
     * of them all, TOTALAMT of the page, ORDLOGLIST the page's rows, each with its fee (feeamt: the amount times the
     * account's feeRate, to the fen; none without one).
     */
    static Object list(Call call) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONObject org = call.store.get("orgs", call.account.getString("orgId"));
        BigDecimal rate = call.account.getBigDecimal("feeRate") == null ? BigDecimal.ZERO : call.account.getBigDecimal("feeRate");
        for (JSONObject sale : call.store.find("sales", "orgId", call.account.getString("orgId"))) {
            String time = sale.getString("createTime").replaceAll("\\D", "");
            if (sale.getString("serialNumberBankCard") == null || time.substring(0, 8).compareTo(call.param("BEGINDATE")) < 0
                    || time.substring(0, 8).compareTo(call.param("ENDDATE")) > 0) {
                continue;
            }
            boolean returned = "Y".equals(sale.getString("isreturn"));
            JSONObject row = new JSONObject(true);
            row.put("ordid", sale.getString("serialNumberBankCard"));
            row.put("transdate", time.substring(0, 8));
            row.put("systime", time.substring(8));
            row.put("transamt", sale.getBigDecimal("bankCardAmount").toPlainString());
            row.put("cardid", sale.getString("paymentType1"));
            row.put("mername", org.getString("shortName"));
            row.put("bankmerid", sale.getString("bkmerid"));
            row.put("banktermid", sale.getString("posId"));
            row.put("transseqid", sale.getString("serialNumber"));
            row.put("posseqid", sale.getString("voucherNo"));
            row.put("authcode", sale.getString("authNo"));
            row.put("expdate", sale.getString("expDate"));
            row.put("refnum", sale.getString("ref"));
            row.put("transstat", returned ? "R" : "S");
            row.put("transstatdesc", returned ? "已退货" : "交易成功");
            row.put("transtype", "1001");
            row.put("transtypedesc", sale.getString("transType"));
            row.put("feeamt", sale.getBigDecimal("bankCardAmount").multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            rows.add(0, row);
        }
        JSONObject reply = call.ok();
        reply.put("TOTALCNT", String.valueOf(rows.size()));
        reply.put("ORDLOGLIST", JSON.toJSONString(call.page(rows, reply)));
        return reply;
    }

    /**
     * Track 2 (hex, 'D' after the PAN) from its field in SENS, as each model sends it: the ME30 (XDL) its bytes; the
     * M35 (LD) and the M20 (HX) a swiped card's as the hex of the reader's track cipher (3DES-ECB under the track key),
     * an IC card's as the hex of its EMV track 2 (57).
     */
    private static String track2(String maker, JSONObject reader, String field, boolean ic) {
        if ("XDL".equals(maker)) {
            return ReaderSim.hex(field.getBytes(StandardCharsets.ISO_8859_1));
        }
        try {
            return ic ? field : ReaderSim.hex(ReaderSim.des3(ReaderSim.unhex(reader.getString("trackKey")), ReaderSim.unhex(field), false));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The card's EMV data (TLV hex), when it holds the amount and its ARQC is right, and, from the ME30 (XDL), the PAN
     * and the PAN sequence number (ICSEQ, 3 digits); else null. The M35 (LD) and the M20 (HX) send field 55's tags
     * alone.
     */
    private static Map<String, String> chip(String maker, String tlv, String pan, BigDecimal amount, String panSerial,
            byte[] macKey) {
        try {
            Map<String, String> emv = ReaderSim.parseTlv(ReaderSim.unhex(tlv));
            boolean right = (!"XDL".equals(maker) || pan.equals(emv.get("5A").replace("F", ""))
                    && panSerial.equals("0" + emv.get("5F34")))
                    && amount.movePointRight(2).longValue() == Long.parseLong(emv.get("9F02"))
                    && ReaderSim.cryptogram(macKey, emv, "").equals(emv.get("9F26"));
            return right ? emv : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The reply in the reader's envelope: jsonStr and its MAC under the reader's MAC key ("" without one). */
    private static JSONObject answer(String maker, byte[] macKey, JSONObject reply) {
        String json = reply.toJSONString();
        JSONObject envelope = new JSONObject(true);
        envelope.put("jsonStr", json);
        envelope.put("macStr", macKey == null ? "" : mac(maker, macKey, json));
        return envelope;
    }

    /**
     * The reader's MAC of the text as its driver asks for it, in hex: the ME30 (XDL) the UnionPay ECB MAC's ASCII
     * characters, the M35 (LD) and the M20 (HX), whose drivers name no algorithm, the X9.19 MAC.
     */
    static String mac(String maker, byte[] macKey, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return ReaderSim.hex("XDL".equals(maker) ? ReaderSim.unionPayMac(macKey, data) : ReaderSim.mac(macKey, data));
    }

    /** The PAN as the app masks it: the first 6 and last 4 digits, stars between. */
    private static String masked(String pan) {
        return pan.length() < 10 ? "" : pan.replaceAll("(?<=\\d{6})\\d(?=\\d{4})", "*");
    }
}
